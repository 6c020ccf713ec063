-- Stand-in for the server's outlet reference data: the outlet types, induction rules, deposit outlets and
-- retail post offices the server hands to the client, which keeps them in its local reference tables
-- (bean outletReferenceData in /cpdt/client/remote/spring-client-remote-outlet.xml). Run again at each
-- start: MERGE replaces the rows by their keys.
MERGE INTO OUTLET_TYPE (TYPE_CODE, DESCRIPTION_EN, DESCRIPTION_FR) KEY (TYPE_CODE) VALUES
    ('PO', 'Post office', 'Bureau de poste'),
    ('DEPOT', 'Letter carrier depot', U&'D\00e9p\00f4t de facteurs'),
    ('PLANT', 'Mail processing plant', U&'\00c9tablissement de traitement du courrier'),
    ('RETAIL', 'Retail post office', 'Comptoir postal');

MERGE INTO INDUCTION_RULE (RULE_ID, PRODUCT_CATEGORY, DESCRIPTION_EN, DESCRIPTION_FR) KEY (RULE_ID) VALUES
    ('LM-STD', 'LM', 'Lettermail deposit', U&'D\00e9p\00f4t de Poste-lettres'),
    ('AA-STD', 'AA', 'Addressed admail deposit', U&'D\00e9p\00f4t de Courrier personnalis\00e9'),
    ('AA-BULK', 'AA', 'Addressed admail bulk deposit', U&'D\00e9p\00f4t en vrac de Courrier personnalis\00e9'),
    ('PUBS-STD', 'PUBS', 'Publications deposit', U&'D\00e9p\00f4t de Poste-publications');

MERGE INTO INDUCTION_RULE_OUTLET_TYPE (RULE_ID, TYPE_CODE, MAXIMUM_PIECES, MAXIMUM_CONTAINERS, MAXIMUM_MONOSKIDS)
        KEY (RULE_ID, TYPE_CODE) VALUES
    ('LM-STD', 'PO', 500, 5, 0),
    ('LM-STD', 'DEPOT', 5000, 20, 2),
    ('LM-STD', 'PLANT', NULL, NULL, NULL),
    ('AA-STD', 'PO', 1000, 10, 0),
    ('AA-STD', 'PLANT', NULL, NULL, NULL),
    ('AA-BULK', 'PLANT', NULL, NULL, NULL),
    ('PUBS-STD', 'DEPOT', 2000, 10, 1),
    ('PUBS-STD', 'PLANT', NULL, NULL, NULL);

MERGE INTO OUTLET (OUTLET_ID, SITE_ID, TYPE_CODE, RETAIL, DESCRIPTION, ADDRESS_LINE, CITY, PROVINCE, POSTAL_CODE,
        PHONE_NUMBER, ACTIVE, DELIVERED_TONIGHT, LATITUDE, LONGITUDE, VALID_FROM, VALID_TO) KEY (OUTLET_ID) VALUES
    ('101001', 'S1010', 'PO', FALSE, 'Ottawa Station B', '59 Sparks St', 'Ottawa', 'ON', 'K1P 5A0',
        '613-555-0101', TRUE, FALSE, 45.422600, -75.697800, NULL, NULL),
    ('101002', 'S1010', 'DEPOT', FALSE, 'Ottawa Riverside Depot', '2701 Riverside Dr', 'Ottawa', 'ON', 'K1A 0B1',
        '613-555-0102', TRUE, FALSE, 45.378900, -75.667900, NULL, NULL),
    ('101003', 'S1020', 'PLANT', FALSE, 'Ottawa Mail Processing Plant', '1424 Sandford Fleming Ave', 'Ottawa', 'ON',
        'K1G 3H0', '613-555-0103', TRUE, FALSE, 45.407000, -75.626000, NULL, NULL),
    ('102001', 'S1030', 'PO', FALSE, 'Toronto Adelaide Street', '31 Adelaide St E', 'Toronto', 'ON', 'M5C 1J0',
        '416-555-0104', TRUE, FALSE, 43.650600, -79.376200, NULL, NULL),
    ('102002', 'S1040', 'PLANT', FALSE, 'Toronto South Central Plant', '969 Eastern Ave', 'Toronto', 'ON', 'M4L 1A5',
        '416-555-0105', TRUE, FALSE, 43.664300, -79.322100, NULL, NULL),
    ('103001', 'S1050', 'PO', FALSE, U&'Montr\00e9al Succursale Centre-ville', '1250 rue University', U&'Montr\00e9al',
        'QC', 'H3B 3B0', '514-555-0106', TRUE, FALSE, 45.501700, -73.567300, NULL, NULL),
    ('103002', 'S1060', 'PLANT', FALSE, U&'Montr\00e9al Mail Processing Plant', '555 rue McArthur', U&'Saint-Laurent',
        'QC', 'H4T 1T4', '514-555-0107', TRUE, FALSE, 45.497000, -73.690000, NULL, NULL),
    ('104001', 'S1070', 'DEPOT', FALSE, 'Vancouver Depot', '495 W Georgia St', 'Vancouver', 'BC', 'V6B 1Z6',
        '604-555-0108', TRUE, FALSE, 49.281900, -123.116300, NULL, NULL),
    ('109001', 'S1080', 'PO', FALSE, 'Ottawa Station C (closed)', '1 Wellington St', 'Ottawa', 'ON', 'K1P 1A1',
        '613-555-0109', FALSE, FALSE, 45.424000, -75.700000, NULL, NULL),
    ('201001', NULL, 'RETAIL', TRUE, 'Ottawa Bank Street Post Office', '1069 Bank St', 'Ottawa', 'ON', 'K1S 3W9',
        '613-555-0201', TRUE, TRUE, 45.395600, -75.684400, NULL, NULL),
    ('201002', NULL, 'RETAIL', TRUE, 'Ottawa Glebe Post Office', '780 Bank St', 'Ottawa', 'ON', 'K1S 3V6',
        '613-555-0202', TRUE, FALSE, 45.401500, -75.688900, NULL, NULL),
    ('201003', NULL, 'RETAIL', TRUE, 'Ottawa Westboro Post Office', '314 Richmond Rd', 'Ottawa', 'ON', 'K1Z 6X6',
        '613-555-0203', TRUE, TRUE, 45.392800, -75.752700, NULL, NULL),
    ('202001', NULL, 'RETAIL', TRUE, 'Toronto Queen Street Post Office', '200 Queen St W', 'Toronto', 'ON',
        'M5V 3X3', '416-555-0204', TRUE, TRUE, 43.650400, -79.388300, NULL, NULL),
    ('203001', NULL, 'RETAIL', TRUE, U&'Montr\00e9al Comptoir Sainte-Catherine', '1695 rue Sainte-Catherine O',
        U&'Montr\00e9al', 'QC', 'H3H 1L8', '514-555-0205', TRUE, FALSE, 45.492400, -73.581000, NULL, NULL),
    ('209001', NULL, 'RETAIL', TRUE, 'Ottawa Rideau Post Office (closed)', '50 Rideau St', 'Ottawa', 'ON', 'K1N 9J7',
        '613-555-0209', FALSE, FALSE, 45.426000, -75.692000, NULL, NULL);
