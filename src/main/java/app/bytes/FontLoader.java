package app.bytes;

/** 
Common interface for loading fonts and maps by name.
*/
public abstract class FontLoader
{
/** <param name="fontName">Name of the font file.</param> <param name="faceIndex">Which font to use from the file.</param>
*/
public abstract FontFace loadFont(String fontName, int faceIndex);

/** 
Loads a map.
*/
public abstract FontFaceGroup loadMap(String mapName);

} /* class FontLoader */
