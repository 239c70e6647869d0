package app.forms.widget;

/**
 *  Common base class.
 */
public abstract class BaseNode {

    /**
     *  Initializes a new instance of the BaseNode class.
     */
    BaseNode() {
    }

}
