-- The menus group's rows of the Spring Health Forum (module ids 2200-2399), after the forum's own
-- rows (sort order 10 on, after the event's own): enough rows for a second menu page (nine to a page on phones).
-- 4/2200 the notifications list (46/1: its row carries the new-notifications badge),
-- 4/2201 and 4/2202 menu actions (template 9: module 1 scans a code, 2 goes back to all events,
-- its label the build's exit term), 4/2203-2205 pages 25/2200-2202.
-- 236/2200 an achievement (1 its message, 6 its icon under icons/achievements/), shown by a push
-- of type 8 whose data is its module id.
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(4, 2200, 3, 1, 10, 0),
(4, 2201, 3, 1, 11, 0),
(4, 2202, 3, 1, 12, 0),
(4, 2203, 3, 1, 13, 0),
(4, 2204, 3, 1, 14, 0),
(4, 2205, 3, 1, 15, 0),
(25, 2200, 0, 0, 100, 0),
(25, 2201, 0, 0, 101, 0),
(25, 2202, 0, 0, 102, 0),
(236, 2200, 0, 0, 0, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 2200, 1, 'Notifications'),
(4, 2200, 130, 's_info.png'),
(4, 2200, 131, '46'),
(4, 2200, 132, '1'),
(4, 2201, 1, 'Scan a code'),
(4, 2201, 130, 's_change.png'),
(4, 2201, 131, '9'),
(4, 2201, 132, '1'),
(4, 2202, 1, 'Back to all events'),
(4, 2202, 130, 's_change.png'),
(4, 2202, 131, '9'),
(4, 2202, 132, '2'),
(4, 2203, 1, 'Visitor info'),
(4, 2203, 130, 's_info.png'),
(4, 2203, 131, '25'),
(4, 2203, 132, '2200'),
(4, 2204, 1, 'Getting here'),
(4, 2204, 130, 's_info.png'),
(4, 2204, 131, '25'),
(4, 2204, 132, '2201'),
(4, 2205, 1, 'Forum sponsors'),
(4, 2205, 130, 's_info.png'),
(4, 2205, 131, '25'),
(4, 2205, 132, '2202'),
(25, 2200, 1, 'Visitor info'),
(25, 2200, 141, '<p>The information desk is in the foyer.</p>'),
(25, 2201, 1, 'Getting here'),
(25, 2201, 141, '<p>Parramatta station is a short walk away.</p>'),
(25, 2202, 1, 'Forum sponsors'),
(25, 2202, 141, '<p>The forum thanks its sponsors.</p>'),
(236, 2200, 1, 'You joined the opening address'),
(236, 2200, 6, 'first_talk.png'),
(7, 1, 202, 'Achievement unlocked');
