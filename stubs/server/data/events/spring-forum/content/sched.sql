-- The programme group (schedule, session pages, bookmarks), module ids 1000-1199.
-- Templates that mean things to the code: 20 the schedule (ScheduleFragment with feature 7),
-- 21 a day (string 2: yyyy-MM-dd), 22 a session (1 title, 5 description, 7 subtitle, 100/101 start
-- and end HH:mm; links 97 room, 26 speaker, 505 stream, 506 session type), 23 a track holding
-- sessions, 96 a map (image 1), 97 a room on it (3 x and 4 y of its marker on the map), 26 a speaker
-- (1 name, 141 about), 28 a speaker as the session page lists them (res_multilink: the speaker the
-- parent of the session; 1 name, 2 role, 141 about), 505 a stream (1 name, 2 colour), 506 a session type.
-- Page templates of this group's own (no meaning to the code but their pageType): 1001 a dates
-- pager (301), 1003 a month calendar (303) of events (101), 1100 a table of sessions (100), 1101 a session page
-- (101), 1300 a list (300), 1510 my bookmarked sessions (510, the code opens it only as module 2),
-- 1511 the open interactive sessions (511).
-- Sessions (22) open as session details (532) with feature 7.
-- Visits: the poster pages 1101/1000-1001 are tracked (feature 1101) and carry their scan code as
-- string 9100 (the platform's, which the app doesn't read: Tracking/AddProfileScan finds the page by
-- the code of a scanned "sc~<code>"). 25/1030 the poster prize draw, behind the gate 952/1030
-- (Tracking/ProfileScansForTemplate: 133/134 the page the delegate must have scanned, 131/132 the
-- page shown until then, 25/1031).
INSERT INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(4, 1000, 3, 1, 3, 0),
(4, 1001, 3, 1, 4, 0),
(20, 1000, 0, 0, 10, 0),
(21, 1000, 20, 1000, 1, 0),
(21, 1001, 20, 1000, 2, 0),
(22, 1000, 21, 1000, 1, 0),
(22, 1001, 21, 1000, 2, 0),
(23, 1000, 21, 1000, 3, 0),
(22, 1002, 23, 1000, 1, 0),
(22, 1003, 23, 1000, 2, 0),
(22, 1004, 21, 1001, 1, 0),
(22, 1005, 21, 1001, 2, 0),
(96, 1000, 0, 0, 1, 0),
(97, 1000, 96, 1000, 1, 0),
(97, 1001, 96, 1000, 2, 0),
(26, 1000, 0, 0, 1, 0),
(28, 1000, 0, 0, 1, 0),
(201, 1000, 0, 0, 1, 0),
(202, 1000, 201, 1000, 1, 0),
(202, 1001, 201, 1000, 2, 0),
(505, 1000, 0, 0, 1, 0),
(505, 1001, 0, 0, 2, 0),
(506, 1000, 0, 0, 1, 0),
(1001, 1000, 0, 0, 11, 0),
(21, 1010, 1001, 1000, 1, 0),
(21, 1011, 1001, 1000, 2, 0),
(22, 1010, 21, 1010, 1, 0),
(22, 1011, 21, 1010, 2, 0),
(22, 1012, 21, 1011, 1, 0),
(1003, 1000, 0, 0, 12, 0),
(101, 1000, 1003, 1000, 1, 0),
(101, 1001, 1003, 1000, 2, 0),
(101, 1002, 1003, 1000, 3, 0),
(1100, 1000, 0, 0, 13, 0),
(1101, 1000, 1100, 1000, 1, 0),
(1101, 1001, 1100, 1000, 2, 0),
(1300, 1000, 0, 0, 14, 0),
(22, 1020, 1300, 1000, 1, 0),
(22, 1021, 1300, 1000, 2, 0),
(1510, 2, 0, 0, 15, 0),
(1511, 1000, 0, 0, 16, 0),
(25, 1030, 0, 0, 17, 0),
(952, 1030, 25, 1030, 1, 0),
(25, 1031, 0, 0, 18, 0);

-- Features (2/1/x): 2 bookmarks, 3 notes, 22 attendance of sessions (template 22 tracked; 5004
-- lets the session page's attended item take taps), 1101 visits of the poster pages.
-- Feature 7 (the schedule of template 20 and session details of template 22) is set below.
INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(2, 1, 2, '1'),
(2, 1, 3, '1'),
(2, 1, 22, '1'),
(2, 1, 5004, '1'),
(2, 1, 1101, '1');
UPDATE res_string SET string_value = '1' WHERE module_template_id = 2 AND module_id = 1 AND string_id = 7;

-- Menu rows: 4/1000 the schedule (20/1000), 4/1001 my bookmarked sessions (1510/2).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 1000, 1, 'Conference programme'),
(4, 1000, 130, 's_programme.png'),
(4, 1000, 131, '20'),
(4, 1000, 132, '1000'),
(4, 1001, 1, 'My sessions'),
(4, 1001, 130, 's_programme.png'),
(4, 1001, 131, '1510'),
(4, 1001, 132, '2');

-- The schedule 20/1000: 1 title, 3 cell style (0 type), 4 groups (0 collapsed, 1 open, 2 relevant),
-- 6 feed kind (0 default), 12 '1' a date picker button; flags 8 location, 10 speakers, 11 rooms.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(20, 1000, 1, 'Conference programme'),
(20, 1000, 3, '0'),
(20, 1000, 4, '1'),
(20, 1000, 6, '0'),
(20, 1000, 12, '1'),
(20, 1000, 8, '1'),
(20, 1000, 10, '1'),
(20, 1000, 11, '1'),
(21, 1000, 1, 'Mon 5 Oct'),
(21, 1000, 2, '2026-10-05'),
(21, 1001, 1, 'Tue 6 Oct'),
(21, 1001, 2, '2026-10-06'),
(23, 1000, 1, 'Workshops'),
(23, 1000, 7, 'Two rooms, one hour'),
(22, 1000, 1, 'Keynote: Care close to home'),
(22, 1000, 5, 'Why health care works best near where people live.'),
(22, 1000, 7, 'Opening keynote'),
(22, 1000, 100, '09:00'),
(22, 1000, 101, '10:00'),
(22, 1001, 1, 'Morning tea'),
(22, 1001, 100, '10:00'),
(22, 1001, 101, '10:30'),
(22, 1002, 1, 'Workshop: First aid at home'),
(22, 1002, 5, 'Hands-on first aid for families.'),
(22, 1002, 100, '10:30'),
(22, 1002, 101, '11:30'),
(22, 1003, 1, 'Workshop: Eating well on a budget'),
(22, 1003, 100, '10:30'),
(22, 1003, 101, '11:30'),
(22, 1004, 1, 'Mental health in schools'),
(22, 1004, 5, 'Teachers and counsellors on what helps.'),
(22, 1004, 7, 'Panel'),
(22, 1004, 100, '09:30'),
(22, 1004, 101, '10:30'),
(22, 1005, 1, 'Ageing well'),
(22, 1005, 100, '11:00'),
(22, 1005, 101, '12:00'),
(97, 1000, 1, 'Main hall'),
(97, 1000, 3, '16'),
(97, 1000, 4, '24'),
(97, 1001, 1, 'Room 2'),
(97, 1001, 3, '48'),
(97, 1001, 4, '24'),
(26, 1000, 1, 'Dr Ana Ruiz'),
(26, 1000, 141, '<p>Dr Ana Ruiz leads community health research at the St Mary Conference Centre''s partner clinics.</p>'),
(28, 1000, 1, 'Dr Ana Ruiz'),
(28, 1000, 2, 'Community health research'),
(28, 1000, 141, '<p>Dr Ana Ruiz leads community health research at the St Mary Conference Centre''s partner clinics.</p>'),
(505, 1000, 1, 'Community'),
(505, 1000, 2, '00897B'),
(505, 1001, 1, 'Youth'),
(505, 1001, 2, '8E24AA'),
(506, 1000, 1, 'Workshop');

-- The keynote's feedback form (string 201: the form 201/1000, questions 202/x: 1 text, 2 required,
-- 3 type, 1 stars, 3 long text, as forms.sql), questions to the panel (string 106: the
-- ask-a-question row) and the venue map the rooms sit on
-- (96/1000, image 1: the session page then offers the room's location).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(22, 1000, 201, '1000'),
(22, 1004, 106, '1'),
(96, 1000, 1, 'Venue map'),
(201, 1000, 1, 'Keynote feedback'),
(202, 1000, 1, 'How would you rate the keynote?'),
(202, 1000, 2, '1'),
(202, 1000, 3, '1'),
(202, 1001, 1, 'What would you like to hear more about?'),
(202, 1001, 3, '3');
INSERT INTO res_image (template_id, module_id, image_id, file_name) VALUES
(96, 1000, 1, 'a_sched_map.png');

-- Comments on sessions (220/1 flag 10); the comments module's other settings are not this group's.
INSERT OR IGNORE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(220, 1, 10, '1');

-- Session links: rooms (97), speaker (26), streams (505), session type (506).
INSERT INTO res_link (module_template_id, module_id, link_id, linked_module_id) VALUES
(22, 1000, 97, 1000),
(22, 1000, 26, 1000),
(22, 1000, 505, 1000),
(22, 1002, 97, 1001),
(22, 1002, 506, 1000),
(22, 1003, 97, 1000),
(22, 1003, 506, 1000),
(22, 1004, 97, 1001),
(22, 1004, 505, 1001),
(22, 1005, 97, 1000),
(22, 1005, 505, 1000);

-- The sessions' speakers on their pages (28 the parent, the session the child).
INSERT INTO res_multilink (parent_template_id, parent_module_id, child_template_id, child_module_id, sort_order) VALUES
(28, 1000, 22, 1000, 1);

-- The dates pager 1001/1000 (days 21/1010-1011 with sessions 22/1010-1012) and the calendar
-- 1003/1000 of events 101 (1 title, 102/103 first and last day; only those from today on show).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1001, 1000, 1, 'Satellite events'),
(21, 1010, 1, 'Sun 4 Oct'),
(21, 1010, 2, '2026-10-04'),
(21, 1011, 1, 'Wed 7 Oct'),
(21, 1011, 2, '2026-10-07'),
(22, 1010, 1, 'Welcome walk'),
(22, 1010, 100, '08:00'),
(22, 1010, 101, '09:00'),
(22, 1011, 1, 'Volunteer briefing'),
(22, 1011, 100, '15:00'),
(22, 1011, 101, '16:00'),
(22, 1012, 1, 'Site visit: community clinic'),
(22, 1012, 100, '10:00'),
(22, 1012, 101, '12:00'),
(1003, 1000, 1, 'Events calendar'),
(101, 1000, 1, 'Spring Health Forum'),
(101, 1000, 102, '2026-10-05'),
(101, 1000, 103, '2026-10-06'),
(101, 1001, 1, 'Community health day'),
(101, 1001, 102, '2026-11-21'),
(101, 1001, 103, '2026-11-21'),
(101, 1002, 1, 'Winter wellbeing week'),
(101, 1002, 102, '2027-06-14'),
(101, 1002, 103, '2027-06-18');

-- The table 1100/1000 of session pages 1101/1000-1001 (1 title, 2 time, 141 body).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1100, 1000, 1, 'Poster sessions'),
(1101, 1000, 1, 'Posters: rural clinics'),
(1101, 1000, 2, 'Mon 5 Oct, 12:30'),
(1101, 1000, 141, 'Posters from clinics outside the cities.'),
(1101, 1001, 1, 'Posters: health apps'),
(1101, 1001, 2, 'Tue 6 Oct, 12:30'),
(1101, 1001, 141, 'Posters on apps that help patients.'),
(1101, 1000, 9100, 'SHF-POSTERS-RURAL'),
(1101, 1001, 9100, 'SHF-POSTERS-APPS');

-- The prize draw 25/1030 and its gate 952/1030: open to delegates who scanned the rural clinics
-- posters (flag 2 clear: a scan opens it, else 25/1031 shows).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(25, 1030, 1, 'Poster prize draw'),
(25, 1030, 141, '<p>You visited the rural clinics posters: your name is in the draw.</p>'),
(952, 1030, 131, '25'),
(952, 1030, 132, '1031'),
(952, 1030, 133, '1101'),
(952, 1030, 134, '1000'),
(25, 1031, 1, 'Visit the posters first'),
(25, 1031, 141, '<p>Scan the code at the rural clinics posters to enter the prize draw.</p>');

-- The list 1300/1000 of sessions 22/1020-1021 (no day above them).
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1300, 1000, 1, 'Masterclasses'),
(22, 1020, 1, 'Masterclass: Writing grants'),
(22, 1020, 2, 'Mon 5 Oct, 14:00'),
(22, 1020, 100, '14:00'),
(22, 1020, 101, '15:30'),
(22, 1021, 1, 'Masterclass: Running a clinic'),
(22, 1021, 2, 'Tue 6 Oct, 14:00'),
(22, 1021, 100, '14:00'),
(22, 1021, 101, '15:30');

-- The open interactive sessions 1511/1000.
INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1511, 1000, 1, 'Live sessions');

-- Menu strings the group's screens read (template 7); other groups may give the same ones.
INSERT OR IGNORE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 3, 'Sessions'),
(7, 1, 12, 'Favourite'),
(7, 1, 14, 'Notes'),
(7, 1, 16, 'Ask a question'),
(7, 1, 620, 'Your name (optional)'),
(7, 1, 621, 'Your question'),
(7, 1, 622, 'Please type your question.'),
(7, 1, 623, 'Your question could not be sent.'),
(7, 1, 624, 'Thank you, your question was sent.'),
(7, 1, 51, 'My sessions'),
(7, 1, 64, 'Attended'),
(7, 1, 82, 'Comments'),
(7, 1, 89, 'Live session'),
(7, 1, 90, 'Rate the session'),
(7, 1, 91, 'On now'),
(7, 1, 92, 'Finished'),
(7, 1, 93, 'Closed: see the results'),
(7, 1, 94, 'Coming up'),
(7, 1, 125, 'Feedback'),
(7, 1, 126, 'Location'),
(7, 1, 127, 'Pre-registered'),
(7, 1, 128, 'Filter'),
(7, 1, 130, 'About this session'),
(7, 1, 132, 'Tags'),
(7, 1, 133, 'No sessions on this day'),
(7, 1, 134, 'Speakers'),
(7, 1, 457, 'Not attended?'),
(7, 1, 458, 'Mark this session as attended?'),
(7, 1, 459, 'Remove this session from the ones you attended?'),
(7, 1, 468, 'Attended?'),
(7, 1, 477, 'The session is no longer marked attended.'),
(7, 1, 478, 'The session is marked attended.'),
(7, 1, 463, 'Streams'),
(7, 1, 464, 'Tags'),
(7, 1, 465, 'My schedule'),
(7, 1, 466, 'None'),
(7, 1, 733, 'Show sessions'),
(7, 1, 734, 'Filters are on'),
(7, 1, 744, 'Session types');
