package app.model2;

import app.mapping.Traversable;

//BEGIN OF CONCEPT
public interface Titled extends Traversable<String> {
}//END OF CONCEPT
