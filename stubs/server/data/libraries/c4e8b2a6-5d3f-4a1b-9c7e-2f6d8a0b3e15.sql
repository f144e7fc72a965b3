-- Speakers library of the Spring Health Forum: a menu row (4/4) and its page (25/2).
-- Served as libraries/c4e8b2a6-5d3f-4a1b-9c7e-2f6d8a0b3e15.eel (a JSON array of these statements).
INSERT OR REPLACE INTO res_module (template_id, module_id, parent_template_id, parent_module_id, sort_order, flags) VALUES
(4, 4, 3, 1, 3, 0),
(25, 2, 0, 0, 3, 0);

INSERT OR REPLACE INTO res_string (module_template_id, module_id, string_id, string_value) VALUES
(4, 4, 1, 'Speakers'),
(4, 4, 130, 's_speakers.png'),
(4, 4, 131, '25'),
(4, 4, 132, '2'),
(25, 2, 1, 'Speakers'),
(25, 2, 140, 'h2{color:#2E7D32}'),
(25, 2, 141, '<h2>Dr Priya Raman</h2><p>Community health researcher.</p><h2>Tom Ellis</h2><p>Director of local health services.</p>');
