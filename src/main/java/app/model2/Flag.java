package app.model2;

//BEGIN OF CONCEPT
public interface Flag {
}//END OF CONCEPT
