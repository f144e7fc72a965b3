-- Content of the Civic Q&A Evening (opened only by its access code): the menus group's event for
-- the interactive session menu (project element 64 without 2: app.menu2.InteractiveSessionMenuFragment).
-- Module ids 2220-2239 for its own modules. Modules: 1/1 settings, 2/1 features, 3/1 colours,
-- 230/1 the session's title (1) and subtitle (2), 30/2220 the agenda (the first misc button),
-- 2/1/3005 the session card polls every 5 seconds; 550/1 the evening's live session (the card's, in
-- interactive.json).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1, 1, 0, 0, 0, 0),
(2, 1, 0, 0, 0, 0),
(3, 1, 0, 0, 0, 0),
(230, 1, 0, 0, 0, 0),
(30, 2220, 0, 0, 1, 0),
(550, 1, 0, 0, 2, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '0'),
(1, 1, 4, '0'),
(1, 1, 6, '0'),
(1, 1, 12, 'Australia/Sydney'),
(2, 1, 1, 'Civic Q&A Evening'),
(2, 1, 3005, '5'),
(3, 1, 1, 'ECEFF1'),
(3, 1, 3, '263238'),
(3, 1, 8, '37474F'),
(3, 1, 9, 'FFFFFF'),
(230, 1, 1, 'Civic Q&A Evening'),
(230, 1, 2, 'Town Hall, 20 November'),
(30, 2220, 1, 'Agenda'),
(30, 2220, 105, '1'),
(550, 1, 1, 'Questions to the council');
