package app.model2;

//BEGIN OF CONCEPT
public interface Marker {
}//END OF CONCEPT
