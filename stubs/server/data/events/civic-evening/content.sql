-- Content of the Civic Q&A Evening (opened only by its access code): the menus group's event for
-- the interactive session menu (project element 64 without 2: app.menu2.InteractiveSessionMenuFragment).
-- Module ids 2220-2239 for its own modules. Modules: 1/1 settings (2: access type 1, the event's
-- password in 3: Loader asks for it before the event opens), 2/1 features (3004: guests ask), 3/1 colours,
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
(31, 2221, 30, 2220, 1, 0),
(22, 1, 30, 2220, 1, 0),
(550, 1, 22, 1, 1, 0);

INSERT INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(1, 1, 2, '1'),
(1, 1, 3, 'townhall'),
(1, 1, 4, '0'),
(1, 1, 6, '0'),
(1, 1, 12, 'Australia/Sydney'),
(2, 1, 1, 'Civic Q&A Evening'),
(2, 1, 3004, '1'),
(2, 1, 3005, '5'),
(3, 1, 1, 'ECEFF1'),
(3, 1, 3, '263238'),
(3, 1, 8, '37474F'),
(3, 1, 9, 'FFFFFF'),
(230, 1, 1, 'Civic Q&A Evening'),
(230, 1, 2, 'Town Hall, 20 November'),
(30, 2220, 1, 'About the evening'),
(30, 2220, 105, '1'),
(22, 1, 1, 'Questions to the council'),
(22, 1, 100, '19:00'),
(22, 1, 101, '20:30'),
(550, 1, 1, 'Questions to the council');

-- The first misc button and the dropdown's About read menu string 27: here both open pages about
-- the evening, 30/2220 with its session 31/2221 (1 title, 2 time, 7 place, 141 about) and the
-- About page with the evening's text (1/1/10). OR REPLACE: 27 is in common/.
INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 27, 'About the evening'),
(1, 1, 10, 'An evening of questions to the council at the Town Hall, Parramatta.'),
(31, 2221, 1, 'Questions to the council'),
(31, 2221, 2, 'Fri 20 Nov, 19:00 - 20:30'),
(31, 2221, 7, 'Town Hall'),
(31, 2221, 141, '<p>Councillors answer the questions residents ask on the evening; vote up the ones you want answered first.</p>');

-- Menu strings (7/1/x) of the interactive menu and the live-session screen: the card's and the
-- screen's Ask/Discuss/Vote (95-97), the notes button (14), the screen's prompts (98-113: 103-107
-- the session's status, 0 rate to 4 coming up), its order and asker labels, the results (322).
-- OR IGNORE: one clash with common/ would fail the whole update.
INSERT OR IGNORE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(7, 1, 14, 'Notes'),
(7, 1, 95, 'Ask'),
(7, 1, 96, 'Discuss'),
(7, 1, 97, 'Vote'),
(7, 1, 98, 'Type your question'),
(7, 1, 99, 'Add a comment'),
(7, 1, 100, 'Ask the panel a question; others can vote it up.'),
(7, 1, 101, 'Your question was sent.'),
(7, 1, 102, 'Questions are closed for this session.'),
(7, 1, 103, 'Rate this session'),
(7, 1, 104, 'On now'),
(7, 1, 105, 'Finished'),
(7, 1, 106, 'Closed'),
(7, 1, 107, 'Coming up'),
(7, 1, 108, 'The discussion is closed for this session.'),
(7, 1, 110, 'Waiting for the next question.'),
(7, 1, 111, 'Thank you for your vote.'),
(7, 1, 112, 'Sign in to ask a question.'),
(7, 1, 113, 'Sign in to join the discussion.'),
(7, 1, 322, 'Session results'),
(7, 1, 535, 'Anonymous'),
(7, 1, 536, 'Newest first'),
(7, 1, 537, 'Oldest first'),
(7, 1, 538, 'Most votes first'),
(7, 1, 539, 'Fewest votes first'),
(7, 1, 540, 'Your vote could not be saved.'),
(7, 1, 541, 'Your question could not be sent.'),
(7, 1, 542, 'Your comment could not be sent.'),
(7, 1, 706, 'Question sent'),
(7, 1, 752, 'Order'),
(7, 1, 754, 'Asked by');
