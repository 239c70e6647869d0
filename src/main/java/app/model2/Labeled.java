package app.model2;

//BEGIN OF CONCEPT
public interface Labeled extends Named {
}//END OF CONCEPT
