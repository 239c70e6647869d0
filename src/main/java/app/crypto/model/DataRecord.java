package app.crypto.model;

/**
 * Empty base of CipherBuffers and Displacement, the effect parameters that GuidDispatchHandler
 * hands on as a Component.
 */
public abstract class DataRecord extends Component {
}
