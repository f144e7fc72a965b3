-- Content of the Harbour Leaders Summit (opened only by its access code).
-- Modules: 1/1 settings, 2/1 features, 3/1 colours and menu root, 4/x menu rows, 6/1 sponsor,
-- 25/1 about page, 40/1 venue guide (a web bundle). 11/1 holds the menu's weather place and headlines.
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1, 1, 0, 0, 0, 0),
(2, 1, 0, 0, 0, 0),
(3, 1, 0, 0, 0, 0),
(4, 1, 3, 1, 1, 0),
(4, 2, 3, 1, 2, 0),
(4, 3, 3, 1, 9, 0),
(6, 1, 3, 1, 0, 0),
(25, 1, 0, 0, 1, 0),
(40, 1, 0, 0, 2, 0);

-- Settings (1/1/x): 2 access type (0 opens the event directly), 4 language option (on),
-- 6 menu type (100: app.menu.MenuFragment), 12 time zone, 15 banner ratio.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '0'),
(1, 1, 4, '1'),
(1, 1, 6, '100'),
(1, 1, 12, 'Australia/Sydney'),
(1, 1, 15, '0');

-- Features (2/1/x)
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(2, 1, 4, '1'),
(2, 1, 7, '0');

-- Colours (3/1/x), RRGGBB
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(3, 1, 1, 'E3F2FD'),
(3, 1, 2, 'E3F2FD'),
(3, 1, 3, '1E3A5F'),
(3, 1, 4, '263238'),
(3, 1, 5, 'FFFFFF'),
(3, 1, 6, 'BBDEFB'),
(3, 1, 7, '1E3A5F'),
(3, 1, 8, '1E3A5F'),
(3, 1, 9, 'FFFFFF'),
(3, 1, 10, '1E3A5F'),
(3, 1, 11, 'FF7043'),
(3, 1, 13, 'BBDEFB'),
(3, 1, 14, '1E3A5F'),
(3, 1, 15, 'FFFFFF'),
(3, 1, 16, '0277BD'),
(3, 1, 17, 'FFFFFF'),
(3, 1, 20, 'E3F2FD'),
(3, 1, 21, 'FFFFFF'),
(3, 1, 22, '1E3A5F'),
(3, 1, 23, '64B5F6'),
(3, 1, 25, 'BBDEFB'),
(3, 1, 26, '1E3A5F'),
(3, 1, 29, '0277BD'),
(3, 1, 30, 'E3F2FD');

-- Menu rows (4/x under 3/1): 1 label, 130 icon (names without s_ come from projects/<id>/icons/),
-- 131 target template, 132 target module, 220 display directives. Template 9 module 3: choose another event.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 1, 1, 'About the summit'),
(4, 1, 130, 'b_about.png'),
(4, 1, 131, '25'),
(4, 1, 132, '1'),
(4, 2, 1, 'Venue guide'),
(4, 2, 130, 'b_venue.png'),
(4, 2, 131, '40'),
(4, 2, 132, '1'),
(4, 3, 1, 'Change event'),
(4, 3, 130, 'b_change.png'),
(4, 3, 131, '9'),
(4, 3, 132, '3');

-- The menu's weather place (11/1/120 latitude, 121 longitude) and header images (11/1/2: image
-- names, one a line, downloaded with the content and shown in turn in the menu's header).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(11, 1, 120, '-33.8568'),
(11, 1, 121, '151.2153'),
(11, 1, 2, 'b_headline1.png
b_headline2.png');

-- Images: menu background and header, sponsor banner.
INSERT INTO res_image (template_id, module_id, image_id, file_name) VALUES
(3, 1, 101, 'b_menu_bg.png'),
(3, 1, 103, 'b_menu_header.png'),
(6, 1, 1, 'b_sponsor.png');

INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(3, 1, 6, 1);

-- Pages: 25/1 about (1 title, 140 style, 141 body), 40/1 venue guide (its template names the bundle).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(25, 1, 1, 'About the summit'),
(25, 1, 140, 'h1{color:#1E3A5F}'),
(25, 1, 141, '<h1>Harbour Leaders Summit</h1><p>Two days for invited leaders at the Harbour Pavilion.</p>'),
(40, 1, 1, 'Venue guide');
