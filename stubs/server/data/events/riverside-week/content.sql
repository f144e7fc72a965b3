-- Content of the Riverside Design Week (opened only by its access code): the menus group's event
-- for menu type 101 (app.menu2.MainMenuFragment). Module ids 2210-2219 for its own modules.
-- Modules: 1/1 settings, 2/1 features, 3/1 colours, slides and menu root, 4/x menu rows, 20/x pages,
-- 1222/2213 the messages inbox (feature 4017: the newer one, Messaging/Conversations), 1420/2214
-- the account page (sign-in), 96/2215 the floorplan (project element 8192 opens every map, 504, as
-- the floorplan; Riverside has no other map): 710/1 its settings (1 title, 2 the page's bundle,
-- 12 the mesh id, link 711 the floor shown first), 711/2216 its level (1 name, 10 the level's image
-- bundle, 11 width, 12 height, 13 level).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1, 1, 0, 0, 0, 0),
(2, 1, 0, 0, 0, 0),
(3, 1, 0, 0, 0, 0),
(4, 2210, 3, 1, 1, 0),
(4, 2211, 3, 1, 2, 0),
(4, 2212, 3, 1, 3, 0),
(4, 2213, 3, 1, 4, 0),
(4, 2214, 3, 1, 5, 0),
(4, 2215, 3, 1, 6, 0),
(25, 2210, 0, 0, 1, 0),
(25, 2211, 0, 0, 2, 0),
(1222, 2213, 0, 0, 3, 0),
(1420, 2214, 0, 0, 4, 0),
(96, 2215, 0, 0, 5, 0),
(710, 1, 0, 0, 6, 0),
(711, 2216, 710, 1, 1, 0);

-- Settings (1/1/x): 2 access type (2: a delegate signs in on the web sign-in page, Profile/Login,
-- before the event opens), 4 language option (off),
-- 6 menu type (101: app.menu2.MainMenuFragment), 12 time zone.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '2'),
(1, 1, 4, '0'),
(1, 1, 6, '101'),
(1, 1, 12, 'Australia/Sydney'),
(1, 1, 15, '0');

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(2, 1, 1, 'Riverside Design Week'),
(2, 1, 4, '0'),
(2, 1, 7, '0'),
(2, 1, 4000, '1'),
(2, 1, 4017, '1');

-- Colours (3/1/x), RRGGBB: 20 menu background, 21 settings icon, 22 row text, 23 row icons,
-- 25 dividers, 26 the tapped row. 3/1/24 row style (0 icon and text), 3/1/27 header slides
-- (images, one a line).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(3, 1, 1, 'E0F2F1'),
(3, 1, 3, '004D40'),
(3, 1, 5, 'FFFFFF'),
(3, 1, 6, 'B2DFDB'),
(3, 1, 7, '00695C'),
(3, 1, 8, '00695C'),
(3, 1, 9, 'FFFFFF'),
(3, 1, 14, '004D40'),
(3, 1, 15, 'FFFFFF'),
(3, 1, 20, 'E0F2F1'),
(3, 1, 21, 'FFFFFF'),
(3, 1, 22, '004D40'),
(3, 1, 23, '00897B'),
(3, 1, 24, '0'),
(3, 1, 25, '80CBC4'),
(3, 1, 26, 'B2DFDB'),
(3, 1, 27, 'r_slide1.png
r_slide2.png');

-- Menu rows (4/x under 3/1): 1 label, 130 icon, 131 target template, 132 target module.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 2210, 1, 'Studio guide'),
(4, 2210, 130, 's_info.png'),
(4, 2210, 131, '25'),
(4, 2210, 132, '2210'),
(4, 2211, 1, 'Talks'),
(4, 2211, 130, 's_programme.png'),
(4, 2211, 131, '25'),
(4, 2211, 132, '2211'),
(4, 2212, 1, 'Change event'),
(4, 2212, 130, 's_change.png'),
(4, 2212, 131, '9'),
(4, 2212, 132, '3'),
(4, 2213, 1, 'Messages'),
(4, 2213, 130, 's_info.png'),
(4, 2213, 131, '1222'),
(4, 2213, 132, '2213'),
(4, 2214, 1, 'My account'),
(4, 2214, 130, 's_info.png'),
(4, 2214, 131, '1420'),
(4, 2214, 132, '2214'),
(4, 2215, 1, 'Floorplan'),
(4, 2215, 130, 's_info.png'),
(4, 2215, 131, '96'),
(4, 2215, 132, '2215');

-- Menu background (3/1/110 tablet, 111 phone).
INSERT INTO res_image (template_id, module_id, image_id, file_name) VALUES
(3, 1, 110, 'r_menu_bg.png'),
(3, 1, 111, 'r_menu_bg.png');

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(25, 2210, 1, 'Studio guide'),
(25, 2210, 141, '<h1>Studio guide</h1><p>Twelve studios open their doors along the river.</p>'),
(25, 2211, 1, 'Talks'),
(25, 2211, 141, '<p>Talks run each evening at six.</p>');

-- The inbox and the account page: 1 title (the messages pages show 70/1/1); the account page's
-- menu strings (7/1/x).
INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1222, 2213, 1, 'Messages'),
(70, 1, 1, 'Inbox'),
(1420, 2214, 1, 'My account'),
(7, 1, 59, 'Sign out'),
(7, 1, 60, 'Sign in');

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(96, 2215, 1, 'Studios'),
(710, 1, 1, 'Studio floorplan'),
(710, 1, 2, 'venue-floorplan'),
(710, 1, 12, 'riverside-mesh'),
(711, 2216, 1, 'Studio floor'),
(711, 2216, 10, 'level-ground'),
(711, 2216, 11, '800'),
(711, 2216, 12, '500'),
(711, 2216, 13, '0');

INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(710, 1, 711, 2216);
