-- Content of the Spring Health Forum (opened from the event list).
-- Modules: 1/1 settings, 2/1 features, 3/1 colours and menu root, 4/x menu rows, 6/1 sponsor,
-- 25/x pages, 30/1 programme list, 31/x sessions, 190/1 + 191/1 the speakers library.
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1, 1, 0, 0, 0, 0),
(2, 1, 0, 0, 0, 0),
(3, 1, 0, 0, 0, 0),
(4, 1, 3, 1, 1, 0),
(4, 2, 3, 1, 2, 0),
(4, 3, 3, 1, 9, 0),
(6, 1, 3, 1, 0, 0),
(25, 1, 0, 0, 1, 0),
(30, 1, 0, 0, 2, 0),
(31, 1, 30, 1, 1, 0),
(31, 2, 30, 1, 2, 0),
(31, 3, 30, 1, 3, 0),
(190, 1, 0, 0, 0, 0),
(191, 1, 190, 1, 1, 0);

-- Settings (1/1/x): 2 access type (0 opens the event directly), 4 language option,
-- 6 menu type (0: PhoneMenuFragment on phones, renlefen menu on tablets), 12 time zone, 15 banner ratio.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '0'),
(1, 1, 4, '0'),
(1, 1, 6, '0'),
(1, 1, 12, 'Australia/Sydney'),
(1, 1, 15, '0');

-- Features (2/1/x)
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(2, 1, 4, '0'),
(2, 1, 7, '0');

-- Colours (3/1/x), RRGGBB
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(3, 1, 1, 'F1F8E9'),
(3, 1, 2, 'F1F8E9'),
(3, 1, 3, '1B5E20'),
(3, 1, 4, '263238'),
(3, 1, 5, '1B5E20'),
(3, 1, 6, 'A5D6A7'),
(3, 1, 7, '2E7D32'),
(3, 1, 8, '2E7D32'),
(3, 1, 9, 'FFFFFF'),
(3, 1, 10, '1B5E20'),
(3, 1, 11, '00897B'),
(3, 1, 13, 'C8E6C9'),
(3, 1, 14, 'FFFFFF'),
(3, 1, 15, '1B5E20'),
(3, 1, 16, 'FFFFFF'),
(3, 1, 17, '2E7D32'),
(3, 1, 20, 'E8F5E9'),
(3, 1, 21, 'FFFFFF'),
(3, 1, 22, '1B5E20'),
(3, 1, 23, '66BB6A'),
(3, 1, 25, 'C8E6C9'),
(3, 1, 26, '2E7D32'),
(3, 1, 29, '43A047'),
(3, 1, 30, 'E8F5E9');

-- Menu rows (4/x under 3/1): 1 label, 130 icon (s_ names come from icons/menu/), 131 target template,
-- 132 target module, 220 display directives (empty: always shown). Template 9 is a menu action
-- (module 3: choose another event).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 1, 1, 'Welcome'),
(4, 1, 130, 's_info.png'),
(4, 1, 131, '25'),
(4, 1, 132, '1'),
(4, 2, 1, 'Programme'),
(4, 2, 130, 's_programme.png'),
(4, 2, 131, '30'),
(4, 2, 132, '1'),
(4, 3, 1, 'Change event'),
(4, 3, 130, 's_change.png'),
(4, 3, 131, '9'),
(4, 3, 132, '3');

-- Images: menu background and header (3/1/101, 3/1/103), page header (2/1/120), sponsor banner (6/1/1).
INSERT INTO res_image (template_id, module_id, image_id, file_name) VALUES
(2, 1, 120, 'a_header.png'),
(3, 1, 101, 'a_menu_bg.png'),
(3, 1, 103, 'a_menu_header.png'),
(6, 1, 1, 'a_sponsor.png');

-- The menu's sponsor module (3/1 link 6 -> 6/1).
INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(3, 1, 6, 1);

-- Pages: 25/1 welcome (1 title, 140 style, 141 body), 30/1 programme (105 filter bar: 1 search only),
-- 31/x sessions (1 title, 2 time, 7 room, 141 body).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(25, 1, 1, 'Welcome'),
(25, 1, 140, 'h1{color:#1B5E20}'),
(25, 1, 141, '<h1>Welcome to the Spring Health Forum</h1><p>Two days of talks and workshops on community health at the St Mary Conference Centre.</p>'),
(30, 1, 1, 'Programme'),
(30, 1, 105, '1'),
(31, 1, 1, 'Opening address'),
(31, 1, 2, 'Mon 5 Oct, 9:00'),
(31, 1, 7, 'Main hall'),
(31, 1, 141, '<p>The forum opens with a welcome from the organisers.</p>'),
(31, 2, 1, 'Health in the neighbourhood'),
(31, 2, 2, 'Mon 5 Oct, 10:30'),
(31, 2, 7, 'Room 2'),
(31, 2, 141, '<p>How local services work together.</p>'),
(31, 3, 1, 'Closing panel'),
(31, 3, 2, 'Tue 6 Oct, 16:00'),
(31, 3, 7, 'Main hall'),
(31, 3, 141, '<p>Speakers answer questions from the floor.</p>');

-- Library 191/1: 190 the library file (libraries/<id>.eel), 191 modules it replaces (none).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(191, 1, 190, 'c4e8b2a6-5d3f-4a1b-9c7e-2f6d8a0b3e15'),
(191, 1, 191, '');
