-- The people side of the Spring Health Forum (module ids 1400-1599): the attendee list (1410/1410),
-- the account page (1420/1420; its module 2 shows the session grid), the own profile page
-- (1430/1430), a delegate's profile page (template 125, which the app loads itself), notifications (1440/1440), the leaderboard list (1450/1450), the points pages
-- (1460/1460), the QR badge (261/1470), achievements (235/1 and 236/1401-1403), the page a scanned
-- delegate's badge opens (451/1480, their public page on the server over https, given their
-- publicProfileId), the networking page
-- (140/1490, which opens only for a profile with the fields the event requires), the notifications
-- page the menu's badge row opens (46/1), the messages pages (70/1: its title is the account page's
-- inbox button) and the comments page of sessions and profiles (220/1, a web bundle).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(1410, 1410, 0, 0, 10, 0),
(1420, 1420, 0, 0, 11, 0),
(1420, 2, 0, 0, 12, 0),
(1430, 1430, 0, 0, 13, 0),
(1440, 1440, 0, 0, 14, 0),
(1450, 1450, 0, 0, 15, 0),
(1460, 1460, 0, 0, 16, 0),
(261, 1470, 0, 0, 17, 0),
(125, 1480, 0, 0, 19, 0),
(235, 1, 0, 0, 18, 0),
(236, 1401, 235, 1, 1, 0),
(236, 1402, 235, 1, 2, 0),
(236, 1403, 235, 1, 3, 0),
(451, 1480, 0, 0, 20, 0),
(140, 1490, 0, 0, 21, 0),
(46, 1, 0, 0, 22, 0),
(70, 1, 0, 0, 23, 0),
(220, 1, 0, 0, 24, 0);

-- Features (2/1/x) the people pages read: 2 favourites, 3 notes, 24 notes sync with the server,
-- 4000 sign-in state on the account page, 4011 messaging; 9000/9001 the page a scanned badge opens.
INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(2, 1, 2, '1'),
(2, 1, 3, '1'),
(2, 1, 24, '1'),
(2, 1, 4000, '1'),
(2, 1, 4011, '1'),
(2, 1, 9000, '451'),
(2, 1, 9001, '1480');

-- Menu strings (7/1/x) the people pages show.
INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 6, 'Nothing to show yet'),
(7, 1, 12, 'Favourite'),
(7, 1, 13, 'My favourites'),
(7, 1, 14, 'Notes'),
(7, 1, 41, 'Send a message'),
(7, 1, 51, 'Sessions'),
(7, 1, 54, 'Could not reach the server. Please try again.'),
(7, 1, 57, 'Email my notes'),
(7, 1, 58, 'Profile photo'),
(7, 1, 59, 'Sign out'),
(7, 1, 60, 'Sign in'),
(7, 1, 201, 'Achievements'),
(7, 1, 203, 'Points'),
(7, 1, 204, 'Leaderboard'),
(7, 1, 314, 'Do you want to sign out?'),
(7, 1, 360, 'Are you sure?'),
(7, 1, 498, 'Report comment'),
(7, 1, 499, 'Delete comment'),
(7, 1, 554, 'Report this comment to the organisers?'),
(7, 1, 555, 'Delete this comment?'),
(7, 1, 517, 'Points'),
(7, 1, 625, 'Notification topics'),
(7, 1, 664, 'No notifications yet'),
(7, 1, 729, 'Place'),
(7, 1, 793, 'This profile is private'),
(7, 1, 2014, 'Enter your email address'),
(7, 1, 4007, 'Favourite people'),
(7, 1, 4016, 'My notifications'),
(7, 1, 2019, 'Edit profile'),
(7, 1, 2028, 'Saved, not yet sent'),
(7, 1, 2030, 'Profile not found'),
(7, 1, 2031, 'Profile unavailable');

-- Pages: 1 title. The badge (261/1470): 1 title, 10-13 profile fields shown, 20-23 their colours,
-- 30-33 their sizes (0 small, 1 medium, 2 large). Achievements: 235/1/3 shows the points box on
-- profiles; 236/x 1 message, 5 name, 6 icon.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1410, 1410, 1, 'Attendees'),
(1420, 1420, 1, 'My account'),
(1420, 2, 1, 'My sessions'),
(1430, 1430, 1, 'My profile'),
(1440, 1440, 1, 'Notifications'),
(46, 1, 1, 'Notifications'),
(70, 1, 1, 'Messages'),
(220, 1, 1, 'Comments'),
(1450, 1450, 1, 'Leaderboard'),
(1460, 1460, 1, 'Points'),
(261, 1470, 1, 'My badge'),
(261, 1470, 10, 'firstName'),
(261, 1470, 11, 'lastName'),
(261, 1470, 12, 'organisation'),
(261, 1470, 13, 'badgeReference'),
(261, 1470, 20, 'FFFFFF'),
(261, 1470, 21, '1B5E20'),
(261, 1470, 22, '263238'),
(261, 1470, 23, '263238'),
(261, 1470, 30, '2'),
(261, 1470, 31, '2'),
(261, 1470, 32, '1'),
(261, 1470, 33, '0'),
(235, 1, 3, '1'),
(236, 1401, 1, 'You took your first steps at the forum'),
(236, 1401, 5, 'First steps'),
(236, 1401, 6, 'bi_21.png'),
(236, 1402, 1, 'You met other delegates'),
(236, 1402, 5, 'Networker'),
(236, 1402, 6, 'bi_33.png'),
(236, 1403, 1, 'You heard a speaker'),
(236, 1403, 5, 'Speaker'),
(236, 1403, 6, 'bi_11.png'),
(451, 1480, 1, 'Delegate profile'),
(451, 1480, 3, '0'),
(451, 1480, 4, '0'),
(451, 1480, 6, '{secureServer}api/Profile/Public?projectId=3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41'),
(140, 1490, 1, 'Meet other delegates'),
(140, 1490, 141, '<p>Book a time to meet delegates who share your interests.</p>');
