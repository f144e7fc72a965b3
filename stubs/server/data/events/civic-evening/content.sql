-- Content of the Civic Q&A Evening (opened only by its access code): the menus group's event for
-- the interactive session menu (project element 64 without 2: app.menu2.InteractiveSessionMenuFragment).
-- Module ids 2220-2239 for its own modules. Modules: 1/1 settings (2: access type 1, the event's
-- password in 3: Loader asks for it before the event opens), 2/1 features, 3/1 colours,
-- 230/1 the session's title (1) and subtitle (2), 30/2220 the agenda (the first misc button),
-- 2/1/3005 the session card polls every 5 seconds; 22/1 the evening's session in the agenda (the
-- interactive menu's session: its title heads the live-session screen) and 550/1 its live session
-- (the card's, in interactive.json).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1, 1, 0, 0, 0, 0),
(2, 1, 0, 0, 0, 0),
(3, 1, 0, 0, 0, 0),
(230, 1, 0, 0, 0, 0),
(30, 2220, 0, 0, 1, 0),
(22, 1, 30, 2220, 1, 0),
(550, 1, 22, 1, 1, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '1'),
(1, 1, 3, 'townhall'),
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
(22, 1, 1, 'Questions to the council'),
(22, 1, 100, '19:00'),
(22, 1, 101, '20:30'),
(550, 1, 1, 'Questions to the council');
