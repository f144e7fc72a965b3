-- French strings of the Harbour Leaders Summit; they replace the base strings with the same ids.
INSERT INTO res_string_translation (module_template_id, module_id, string_id, string_value) VALUES
(4, 1, 1, 'À propos du sommet'),
(4, 2, 1, 'Guide du lieu'),
(4, 3, 1, 'Changer d''événement'),
(25, 1, 1, 'À propos du sommet'),
(25, 1, 141, '<h1>Sommet des dirigeants du port</h1><p>Deux jours pour les dirigeants invités au Harbour Pavilion.</p>'),
(40, 1, 1, 'Guide du lieu'),
(7, 1, 8, 'Chargement...'),
(7, 1, 26, 'Actualiser'),
(7, 1, 27, 'À propos de l''application'),
(7, 1, 28, 'Changer d''événement'),
(7, 1, 29, 'Changer de langue'),
(7, 1, 40, 'Annuler'),
(7, 1, 301, 'Une erreur est survenue'),
(7, 1, 527, 'Actualiser le contenu'),
(7, 1, 2026, 'Météo'),
(7, 1, 2042, 'Actualiser le contenu');
