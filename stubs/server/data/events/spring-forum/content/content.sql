-- Content pages of the Spring Health Forum (modules 1200-1399): web and HTML pages, links, news,
-- RSS, markup pages, scripts, weather, event lists, messages, tweets, videos, documents and
-- redirects. Templates 1200-1226 (assets/layouts/<id>.elf, pageType in brackets), 451 (web
-- content, [450]) and 10 (the redirect, [505]). {server} is the stub server's own address (it
-- fills it in when it sends the content).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1200, 1200, 0, 0, 0, 0),
(1200, 1201, 0, 0, 0, 4),
(1201, 1200, 0, 0, 0, 0),
(1202, 1200, 1200, 1200, 1, 0),
(1210, 1200, 0, 0, 0, 0),
(1211, 1200, 0, 0, 0, 0),
(1211, 1201, 0, 0, 0, 0),
(1211, 1202, 0, 0, 0, 0),
(1211, 1203, 0, 0, 0, 0),
(1211, 1204, 0, 0, 0, 0),
(451, 1200, 0, 0, 0, 0),
(451, 1201, 0, 0, 0, 0),
(451, 1202, 0, 0, 0, 0),
(451, 1203, 0, 0, 0, 0),
(1213, 1200, 0, 0, 0, 0),
(1214, 1200, 0, 0, 0, 0),
(1215, 1200, 0, 0, 0, 0),
(1216, 1200, 0, 0, 0, 0),
(1217, 1200, 0, 0, 0, 0),
(1217, 1201, 0, 0, 0, 0),
(1218, 1200, 0, 0, 0, 0),
(1219, 1200, 0, 0, 0, 0),
(1219, 1201, 0, 0, 0, 0),
(1220, 1200, 1219, 1200, 1, 0),
(1220, 1201, 1219, 1200, 2, 0),
(1221, 1200, 0, 0, 0, 0),
(1222, 1200, 0, 0, 0, 0),
(1223, 1200, 0, 0, 0, 0),
(1224, 1200, 0, 0, 0, 0),
(1225, 1200, 0, 0, 0, 0),
(1226, 1200, 0, 0, 0, 0),
(1226, 1201, 0, 0, 0, 0),
(21, 1200, 0, 0, 0, 0),
(22, 1200, 21, 1200, 1, 0),
(22, 1201, 21, 1200, 2, 0),
(22, 1202, 21, 1200, 3, 0),
(10, 1200, 0, 0, 0, 0),
(10, 1201, 0, 0, 0, 0),
(10, 1202, 0, 0, 0, 0),
(10, 1203, 0, 0, 0, 0),
(10, 1204, 0, 0, 0, 0),
(10, 1205, 0, 0, 0, 0),
(10, 1206, 0, 0, 0, 0),
(10, 1207, 0, 0, 0, 0);

-- [200] HTML pages: 1 title, 140 style, 141 body (1200 inline, 1202 inline under 1200 with
-- 1200's style), 142 address (1201). 1200/1201 is hidden (flag 4).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1200, 1200, 1, 'Visitor information'),
(1200, 1200, 140, 'h2{color:#00897B}'),
(1200, 1200, 141, '<h2>Visitor information</h2><p>The centre opens at 8:00 each day. Lunch is served in the courtyard.</p>'),
(1200, 1201, 1, 'Staff only'),
(1200, 1201, 141, '<p>Staff briefing notes.</p>'),
(1202, 1200, 1, 'Accessibility'),
(1202, 1200, 140, 'h2{color:#B71C1C}'),
(1202, 1200, 141, '<h2>Accessibility</h2><p>Every room has step-free access and a hearing loop.</p>'),
(1201, 1200, 1, 'Venue website'),
(1201, 1200, 142, 'www.springforum.example/venue?os={platform}');

-- [400] a link opened in the browser: 2 address.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1210, 1200, 1, 'Register online'),
(1210, 1200, 2, 'www.springforum.example/register');

-- [405] links by type: 180 type (2 web, 5 PDF, 6 video, 1 embedded page), 2 address, 1 title
-- (1211/1204's PDF is gone from the server).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1211, 1200, 1, 'Travel and parking'),
(1211, 1200, 2, 'www.springforum.example/travel'),
(1211, 1200, 180, '2'),
(1211, 1201, 1, 'Floor plan (PDF)'),
(1211, 1201, 2, '{server}assets/documents/floor-plan.pdf'),
(1211, 1201, 180, '5'),
(1211, 1202, 1, 'Welcome video'),
(1211, 1202, 2, '{server}assets/videos/welcome.mp4'),
(1211, 1202, 180, '6'),
(1211, 1203, 1, 'Live stream'),
(1211, 1203, 2, 'https://live.springforum.example/main-hall'),
(1211, 1203, 180, '1'),
(1211, 1204, 1, 'Last year''s floor plan (PDF)'),
(1211, 1204, 2, '{server}assets/documents/floor-plan-2025.pdf'),
(1211, 1204, 180, '5');

-- [450] web content pages (template 451, whose 8 names a bundle the app downloads): 1 title,
-- 2 subtitle, 3 header type (0 colour only), 4 layout (0 web, 1 native markup), 6 page address or
-- markup, 8 bundle.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(451, 1200, 1, 'Discussion wall'),
(451, 1200, 3, '0'),
(451, 1200, 4, '0'),
(451, 1200, 6, 'https://wall.springforum.example/board?os={platform}#latest'),
(451, 1201, 1, 'Forum partners'),
(451, 1201, 2, 'Who makes the forum happen'),
(451, 1201, 3, '0'),
(451, 1201, 4, '1'),
(451, 1201, 6, '=Our partners
The forum is run with the support of local health services.
*-*St Mary Community Health
*-*Parramatta Allied Health Network'),
(451, 1202, 1, 'Old wall'),
(451, 1202, 3, '0'),
(451, 1202, 4, '0'),
(451, 1202, 6, 'http://wall.springforum.example/old'),
(451, 1203, 1, 'Venue guide'),
(451, 1203, 3, '0'),
(451, 1203, 4, '0'),
(451, 1203, 6, 'https://venue.springforum.example/guide'),
(451, 1203, 8, 'forum-venue-guide.zip');

-- [461] full screen web page: 2 address, 3 back arrow position (1 top right), 4 arrow colour,
-- 5 orientation (2 portrait).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1213, 1200, 1, 'Live floor'),
(1213, 1200, 2, 'https://floor.springforum.example/live'),
(1213, 1200, 3, '1'),
(1213, 1200, 4, '1B5E20'),
(1213, 1200, 5, '2');

-- [500] news (News/All), [518] a notice (1 title, 2 text), [519] RSS news: 10 feed address,
-- 11 thumbnails, 12 summary, 13 author.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1214, 1200, 1, 'Forum news'),
(1215, 1200, 1, 'Room change'),
(1215, 1200, 2, 'The closing panel moves to Room 2.'),
(1216, 1200, 1, 'Health news'),
(1216, 1200, 10, '{server}assets/feeds/spring-forum.rss'),
(1216, 1200, 11, '0'),
(1216, 1200, 12, '1'),
(1216, 1200, 13, '1');

-- [531] markup pages loaded from an address: 142 (1201's page is empty).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1217, 1200, 1, 'Getting there'),
(1217, 1200, 142, '{server}assets/pages/getting-there.json'),
(1217, 1201, 1, 'Late changes'),
(1217, 1201, 142, '{server}assets/pages/late-changes.json');

-- [513] a script page: 3 the script, whose main() returns the page markup.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1218, 1200, 1, 'My day'),
(1218, 1200, 3, 'function main() { return "=Hello " + (profile.firstName || "visitor") + "\nYour sessions are in the Programme."; }');

-- [506] weather: 1219/1200 lists its places (1220/x: 1 name, 120 latitude, 121 longitude);
-- 1219/1201 has none yet.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1219, 1200, 1, 'Weather'),
(1219, 1201, 1, 'Weather on the tour'),
(1220, 1200, 1, 'Parramatta'),
(1220, 1200, 120, '-33.8150'),
(1220, 1200, 121, '151.0011'),
(1220, 1201, 1, 'Sydney'),
(1220, 1201, 120, '-33.8688'),
(1220, 1201, 121, '151.2093');

-- [522] an event list: 2 its address. [502] messages. [503] tweets: 2 the search.
-- [508] a YouTube video: 110 its id. [524] interactive sessions.
-- [524] interactive sessions: the profile's sessions (sessions.json) are agenda items 22/x
-- (1 title, 100/101 start and end) under 21/1200 (1 its stream).
-- [527] 1226/1200 opens 131/132 (1200/1200); 1226/1201 links to the hidden 1200/1201.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1221, 1200, 1, 'More events'),
(1221, 1200, 2, '{server}assets/feeds/events.json'),
(1222, 1200, 1, 'Messages'),
(1223, 1200, 1, 'Forum chatter'),
(1223, 1200, 2, '#SpringForumLive'),
(1224, 1200, 1, 'Highlights video'),
(1224, 1200, 110, 'sf26hlights'),
(1225, 1200, 1, 'My sessions'),
(1226, 1200, 1, 'Visitor information'),
(1226, 1200, 131, '1200'),
(1226, 1200, 132, '1200'),
(1226, 1201, 1, 'Staff link'),
(1226, 1201, 131, '1200'),
(1226, 1201, 132, '1201'),
(21, 1200, 1, 'Workshop stream'),
(22, 1200, 1, 'Writing a care plan'),
(22, 1200, 100, '13:30'),
(22, 1200, 101, '14:30'),
(22, 1201, 1, 'Budgeting for clinics'),
(22, 1201, 100, '15:00'),
(22, 1201, 101, '16:00'),
(22, 1202, 1, 'Evening walk'),
(22, 1202, 100, '17:30'),
(22, 1202, 101, '18:00');

-- Redirects (template 10): 42 action (0 call, 1 document, 5 module or link, 100 link, others
-- refused), 43 address or target template, 44 phone, link type or target module, 1 title.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(10, 1200, 1, 'Forum programme (PDF)'),
(10, 1200, 42, '1'),
(10, 1200, 43, ''),
(10, 1201, 1, 'Speaker guide'),
(10, 1201, 42, '1'),
(10, 1201, 43, '{server}assets/documents/speaker-guide.pdf'),
(10, 1202, 1, 'Visitor information'),
(10, 1202, 42, '5'),
(10, 1202, 43, '1200'),
(10, 1202, 44, '1200'),
(10, 1203, 1, 'Forum FAQ'),
(10, 1203, 42, '5'),
(10, 1203, 43, 'www.springforum.example/faq'),
(10, 1203, 44, '2'),
(10, 1204, 1, 'Forum video'),
(10, 1204, 42, '100'),
(10, 1204, 43, '{server}assets/videos/welcome.mp4'),
(10, 1204, 44, '6'),
(10, 1205, 1, 'Workshop handout'),
(10, 1205, 42, '0'),
(10, 1205, 44, '0298765432'),
(10, 1206, 1, 'Unknown action'),
(10, 1206, 42, '7'),
(10, 1207, 1, 'Loop'),
(10, 1207, 42, '5'),
(10, 1207, 43, '10'),
(10, 1207, 44, '1207');

-- Menu strings these pages show (template 7 module 1); other files may hold the same ids.
INSERT OR IGNORE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 6, 'No events found.'),
(7, 1, 103, 'Waiting list'),
(7, 1, 104, 'Time clashes'),
(7, 1, 105, 'Booked'),
(7, 1, 106, 'Unresolved clashes'),
(7, 1, 107, 'Cancelled'),
(7, 1, 320, 'Event website'),
(7, 1, 323, 'right'),
(7, 1, 324, 'left'),
(7, 1, 549, 'No weather locations.'),
(7, 1, 573, 'Downloading...'),
(7, 1, 575, 'No PDF viewer'),
(7, 1, 576, 'Install an app that opens PDF files?'),
(7, 1, 627, 'The forecast could not be read.'),
(7, 1, 631, 'Now:'),
(7, 1, 632, 'Min:'),
(7, 1, 633, 'Max:'),
(7, 1, 634, 'Weather details'),
(7, 1, 660, 'The events could not be read.'),
(7, 1, 661, 'The link could not be opened.'),
(7, 1, 662, 'No news yet.'),
(7, 1, 665, 'The news could not be loaded.'),
(7, 1, 666, 'No news yet.'),
(7, 1, 689, 'This page could not be opened.'),
(7, 1, 693, 'This link leads back to itself.'),
(7, 1, 694, 'This action is not available.'),
(7, 1, 696, 'Document'),
(7, 1, 701, 'Email the document to yourself, or open it now?'),
(7, 1, 702, 'Open'),
(7, 1, 703, 'Your email address'),
(7, 1, 781, 'The message could not be read.'),
(7, 1, 782, 'Forecast'),
(7, 1, 785, 'The events could not be loaded.'),
(7, 1, 4230, 'Back');
