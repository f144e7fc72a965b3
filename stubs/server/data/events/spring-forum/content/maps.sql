-- Maps and wayfinding of the Spring Health Forum (modules 1800-1999).

-- Menu strings (7/1/x) these screens show that common/ lacks; OR IGNORE leaves any that common/ or
-- another group's file already gives (a clash would fail the whole update).
INSERT OR IGNORE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 6, 'No data available'),
(7, 1, 7, 'Please wait...'),
(7, 1, 354, 'Step'),
(7, 1, 355, 'of'),
(7, 1, 489, 'No events were found.'),
(7, 1, 490, 'You are not near the venue.'),
(7, 1, 493, 'Downloading maps...'),
(7, 1, 543, 'The map could not be shown.'),
(7, 1, 544, 'This is not a wayfinding code.'),
(7, 1, 545, 'This code is for another venue.'),
(7, 1, 546, 'This place is not on the map.'),
(7, 1, 715, 'Search'),
(7, 1, 724, 'Choose a destination'),
(7, 1, 732, 'Where are you?'),
(7, 1, 745, 'Next step'),
(7, 1, 746, 'Previous step'),
(7, 1, 748, 'Scan code'),
(7, 1, 749, 'Where to?'),
(7, 1, 750, 'Events'),
(7, 1, 764, 'The camera is needed to scan the codes on the signs.'),
(7, 1, 46, 'Twitter'),
(7, 1, 47, 'Facebook'),
(7, 1, 48, 'LinkedIn'),
(7, 1, 310, 'Back'),
(7, 1, 526, 'Forward'),
(7, 1, 529, 'Instagram'),
(7, 1, 531, 'News feed'),
(7, 1, 532, 'Social media'),
(7, 1, 533, 'The Twitter app is not installed.'),
(7, 1, 727, 'Write a post'),
(7, 1, 789, 'Google+');

-- 96/1800 the venue map (1 name, image 1 the plan), 97/x rooms on it (1 name, 3 x and 4 y of the marker),
-- 97/1803 a room with no map above it.
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(96, 1800, 0, 0, 0, 0),
(97, 1801, 96, 1800, 1, 0),
(97, 1802, 96, 1800, 2, 0),
(97, 1803, 0, 0, 3, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(96, 1800, 1, 'Conference centre'),
(97, 1801, 1, 'Main hall'),
(97, 1801, 3, '320'),
(97, 1801, 4, '180'),
(97, 1802, 1, 'Room 2'),
(97, 1802, 3, '520'),
(97, 1802, 4, '300'),
(97, 1803, 1, 'Garden marquee'),
(97, 1803, 3, '40'),
(97, 1803, 4, '40');

INSERT INTO res_image (template_id, module_id, image_id, file_name) VALUES
(96, 1800, 1, 'maps_venue_plan.png');

-- 160/1850 wayfinding (1 title, 2 the fentelin campus, 3 the places offered as destinations: external
-- references, one a line; empty offers every selectable place).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(160, 1850, 0, 0, 0, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(160, 1850, 1, 'Find your way'),
(160, 1850, 2, 'stmary-centre'),
(160, 1850, 3, 'G-HALL
L1-R2
L1-R10');

-- 135/1900 social media: one tab a network with an account (160 the news feed's search, 161 Twitter
-- user, 162 Facebook page, 163 Instagram user, 164 LinkedIn profile, 165 Google+ id).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(135, 1900, 0, 0, 0, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(135, 1900, 1, 'Social media'),
(135, 1900, 160, '#SpringForum26'),
(135, 1900, 161, 'springforum'),
(135, 1900, 162, 'springhealthforum'),
(135, 1900, 164, 'www.linkedin.com/company/spring-health-forum');

-- 10/1950 the "Near you" page, a redirect module of action 3 (42): a web page built from 43 (CSS) and
-- 44 (HTML) that asks the app to range beacons and names the room of the closest one (its major id).
-- 10/1951 a page of action 2: 43 is its whole text (line breaks CR LF).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(10, 1950, 0, 0, 0, 0),
(10, 1951, 0, 0, 0, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(10, 1950, 1, 'Near you'),
(10, 1950, 42, '3'),
(10, 1950, 43, '#nearest{font-size:large;color:#1B5E20}'),
(10, 1950, 44, '<h2>Where am I?</h2><p id="nearest">Looking for beacons...</p><script>var rooms={"101":"Main hall","102":"Room 2"};function updateWithBeacon(id){document.getElementById("nearest").innerText="You are near "+(rooms[id]||"an unknown room");}location.href="callback:"+JSON.stringify({type:"startBeaconTracking"});</script>'),
(10, 1951, 1, 'Venue notes'),
(10, 1951, 42, '2'),
(10, 1951, 43, 'Doors open at 8:30.' || char(13) || char(10) || 'The cloakroom is by the entrance.');

-- Exhibitors 86/1810-1811 (1 name, 2 what they show, 152 booth; link 96 their map, 150/151 the x/y of
-- their markers, several split by |).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(86, 1810, 0, 0, 1, 0),
(86, 1811, 0, 0, 2, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(86, 1810, 1, 'Green Pharmacy'),
(86, 1810, 2, 'Medicines and advice'),
(86, 1810, 152, 'Booth 12'),
(86, 1810, 150, '120|400'),
(86, 1810, 151, '200|260'),
(86, 1811, 1, 'Parramatta Health'),
(86, 1811, 2, 'Local health services'),
(86, 1811, 152, 'Booth 4'),
(86, 1811, 150, '560'),
(86, 1811, 151, '90');

INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(86, 1810, 96, 1800),
(86, 1811, 96, 1800);

-- The interactive floorplan (project element 8192): 710/1 its settings (the code reads module 1):
-- 1 title, 2 the page's bundle (bundles/<name>.zip, unpacked under floorplan/), 5 beacons on ('1'),
-- 9 the farthest a beacon may be (m), 12 the page's mesh id, link 711 the floor shown first.
-- 711/x its levels (1 name, 10 the level's image bundle, 11 width, 12 height, 13 level);
-- 712/1870 the beacon waypoints' group, 713/x waypoints (1 name, 4 beacon uuid, 2 major, 3 minor).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(710, 1, 0, 0, 0, 0),
(711, 1860, 710, 1, 1, 0),
(711, 1861, 710, 1, 2, 0),
(712, 1870, 0, 0, 3, 0),
(713, 1871, 712, 1870, 1, 0),
(713, 1872, 712, 1870, 2, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(710, 1, 1, 'Venue floorplan'),
(710, 1, 2, 'venue-floorplan'),
(710, 1, 5, '1'),
(710, 1, 9, '3.0'),
(710, 1, 12, 'stmary-mesh'),
(711, 1860, 1, 'Ground floor'),
(711, 1860, 10, 'level-ground'),
(711, 1860, 11, '800'),
(711, 1860, 12, '500'),
(711, 1860, 13, '0'),
(711, 1861, 1, 'Level 1'),
(711, 1861, 10, 'level-first'),
(711, 1861, 11, '800'),
(711, 1861, 12, '500'),
(711, 1861, 13, '1'),
(713, 1871, 1, 'Foyer'),
(713, 1871, 4, '2f234454-cf6d-4a0f-adf2-f4911ba9ffa6'),
(713, 1871, 2, '101'),
(713, 1871, 3, '1'),
(713, 1872, 1, 'Lift lobby'),
(713, 1872, 4, '2f234454-cf6d-4a0f-adf2-f4911ba9ffa6'),
(713, 1872, 2, '102'),
(713, 1872, 3, '1');

INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(710, 1, 711, 1860);
