package font.opentype.table;

class Marker {}
