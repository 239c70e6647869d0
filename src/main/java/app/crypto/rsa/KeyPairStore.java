/*
 * Stores one key pair's password as a small XML document, either in a "keypairs" folder or in a
 * static in-memory map. Each entry is keyed by a name built from the key type, the container name
 * and the id. The constructor copies the parameters and sets the shared store folder. getFileName
 * builds and caches the key that load, save and delete all use. save writes the toXml output, and
 * load reads it back through loadFromXml, which keeps only the password. The folder path, its
 * loaded flag and the memory map are static, so every instance shares them.
 */
package app.crypto.rsa;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Strings;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.crypto.cipher.DigestAlgorithm;
import app.crypto.cipher.KeyPairParameters;
import app.dex.io.Directory;
import app.dex.io.FileUtil;
import app.dex.io.PathUtil;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import app.exceptions.ArgumentNullException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.io.streams.AsyncStream;
import app.io.streams.EncodingStreamWriter;
import app.io.streams.RasterSource;
import app.xml.parse.XmlParser;
import security.cryptography.CryptographicException;
import xmlio.XmlElement;

import java.util.TreeMap;

/**
 * Manage key pair storage.
 */
public class KeyPairStore {

    /**
     * Serializes the check-and-create of the key store folder in ensureKeyStore across threads.
     */
    private static Object lockObject = new Object();
    private static boolean useFileStore = true;
    private static boolean keyStoreLoaded;
    /**
     * Shared by all instances; maps the name from getFileName to the full XML text when the file
     * store is off.
     */
    private static TreeMap<String, String> memoryStore = new TreeMap<String, String>();
    private KeyPairParameters keyPairInfo;
    private String password;
    private String containerName;
    private String fileName;
    /**
     * Static, so each constructor call replaces the folder for every instance; a null folder makes
     * ensureKeyStore fall back to PathUtil.getDefaultPath.
     */
    private static String keyStorePath;

    /**
     * Constructor.
     * 
     * @param parameters Key pair parameters.
     */
    public KeyPairStore(KeyPairParameters parameters) {
        this(parameters, null, null);
    }

    /**
     * Constructor.
     * 
     * @param parameters Key pair parameters.
     * @param password Initial password (can be <b>null</b>).
     * @param storeFolder Storage folder (can be <b>null</b>).
     */
    public KeyPairStore(KeyPairParameters parameters, String password, String storeFolder) {
        if (parameters == null) {
            throw new ArgumentNullException("parameters");
        }
        // Holds a new KeyPairParameters with the same type, name, source, id and flags, so later
        // changes to the caller's object do not alter the names this store derives.
        this.keyPairInfo = copyOf(parameters);
        this.password = password;
        KeyPairStore.keyStorePath = storeFolder;
    }

    private static KeyPairParameters copyOf(KeyPairParameters parameters) {
        KeyPairParameters newInfo = new KeyPairParameters(parameters.keyType, parameters.name, parameters.source);
        newInfo.id = parameters.id;
        newInfo.setFlags(parameters.getFlags());
        return newInfo;
    }

    /**
     * Gets key store path, creating the key store folder if needed.
     * 
     * @return Key store path.
     */
    private static String ensureKeyStore() {
        synchronized (lockObject) {
            // The setup runs only while the path is unset or not yet confirmed; once both hold,
            // the cached path is returned unchanged.
            if (useFileStore && (keyStorePath == null || !keyStoreLoaded)) {
                if (keyStorePath == null) {
                    keyStorePath = PathUtil.getDefaultPath();
                }
                keyStorePath = PathUtil.combine(keyStorePath, "keypairs");
                // keyStoreLoaded becomes true when the directory already exists; otherwise it is
                // created, and a failure is rethrown as a CryptographicException that names the
                // path.
                if ((keyStoreLoaded = Directory.isDirectory2(keyStorePath)) == false) {
                    try {
                        Directory.create(keyStorePath);
                        keyStoreLoaded = true;
                    } catch (RuntimeException ex) {
                        String message = Messages.identity("Could not create user key store '{0}'.");
                        throw new CryptographicException(SystemStrings.formatString(message, keyStorePath), ex);
                    }
                }
            }
        }

        return keyStorePath;
    }

    private String toXml() {
        TextBuilder xml = new TextBuilder();
        TextBuilder.format(xml, "<KeyPair>{0}\t<Properties>{0}\t\t<Provider ", UserDirs.newLine);
        if (this.keyPairInfo.name != null && this.keyPairInfo.name.length() != 0) {
            TextBuilder.format(xml, "Name=\"{0}\" ", this.keyPairInfo.name);
        }

        TextBuilder.format(xml, "Type=\"{0}\" />{1}\t\t<Container ", this.keyPairInfo.keyType, UserDirs.newLine);
        TextBuilder.format(xml, "Name=\"{0}\" />{1}\t</Properties>{1}\t<KeyValue", this.getContainerName(),
                UserDirs.newLine);

        // An id of -1 leaves out the Id attribute entirely.
        if (this.keyPairInfo.id != -1) {
            TextBuilder.format(xml, " Id=\"{0}\" ", this.keyPairInfo.id);
        }

        // The password is the only content inside KeyValue, which is the child loadFromXml takes
        // back as the password.
        TextBuilder.format(xml, ">{1}\t\t{0}{1}\t</KeyValue>{1}</KeyPair>{1}", this.getPassword(), UserDirs.newLine);
        return xml.toString();
    }

    private String getContainerName() {
        if (containerName == null) {
            // Flag bit 2 overrides the source. Otherwise a null or empty source gives the
            // AppConfig default, and any other source is hashed with MD5 over its UTF-8 bytes and
            // passed to AppConfig, so equal sources yield the same name. The result is cached for
            // the life of the instance.
            if (((this.keyPairInfo.getFlags() & 2) == 2)) {
                containerName = "default";
            } else if (this.keyPairInfo.source == null || this.keyPairInfo.source.length() == 0) {
                containerName = AppConfig.getDefault().toString();
            } else {
                byte[] source;
                source = CodePage.getUTF8().encodeString(this.keyPairInfo.source);
                source = DigestAlgorithm.createMd5().hashData(source);
                containerName = new AppConfig(source).toString();
            }
        }
        return containerName;
    }

    private void loadFromXml(String xml) {
        XmlParser parser = new XmlParser();
        parser.load(xml);
        XmlElement keyPair = parser.getRootElement();
        // A root tag other than KeyPair leaves the password unchanged, as does an empty KeyValue;
        // otherwise the text form of the first child replaces it.
        if ("KeyPair".equals(keyPair.getTagName())) {
            XmlElement thisKeyValue = keyPair.getChild("KeyValue");
            if (thisKeyValue.getChildren().size() > 0) {
                password = thisKeyValue.getChildren().get(0).toString();
            }
        }
    }

    /**
     * Sets password value.
     * 
     * @param password New password value.
     */
    public void setPassword(String password) {
        // Assigns only while no password is held, so a value from the constructor or an earlier
        // call wins; load can still overwrite it from stored XML.
        if (this.password == null) {
            this.password = password;
        }
    }

    /**
     * Gets key pair file name.
     * 
     * @return The key pair store file name.
     */
    public String getFileName() {
        // Built once; for example, container "default" and id 5 give "[type][default][5].xml". In
        // file mode it is then joined to the store folder, which ensureKeyStore may create at this
        // point.
        if (fileName == null) {
            fileName = Strings.format(CultureInfo.getInvariant(), "[{0}][{1}][{2}].xml", keyPairInfo.keyType,
                    getContainerName(), keyPairInfo.id);
            if (useFileStore) {
                fileName = PathUtil.combine(ensureKeyStore(), fileName);
            }
        }
        return fileName;
    }

    /**
     * Loads key pair.
     * 
     * @return <b>true</b> if key pair was found, <b>false</b> otherwise.
     */
    public boolean load() {
        boolean result;
        if (useFileStore) {
            // Returns false and leaves the password untouched when no entry exists; the reader is
            // closed even if parsing throws.
            result = FileUtil.exists(getFileName());
            if (result) {
                RasterSource reader = FileUtil.openText(getFileName());
                try {
                    loadFromXml(reader.readAll());
                } finally {
                    reader.close();
                }
            }
        } else {
            result = memoryStore.containsKey(getFileName());
            if (result) {
                loadFromXml(memoryStore.get(getFileName()));
            }
        }
        return result;
    }

    /**
     * Saves key pair.
     */
    public void save() {
        if (useFileStore) {
            // The writer is closed first to push out the UTF-8 text, and the stream is closed in
            // finally even if writing throws.
            AsyncStream stream = FileUtil.openFile(getFileName(), 2);
            try {
                EncodingStreamWriter writer = new EncodingStreamWriter(stream, CodePage.getUTF8());
                writer.writeString(toXml());
                writer.close();
            } finally {
                stream.close();
            }
        } else {
            // Replaces any earlier XML stored under the same name.
            memoryStore.put(getFileName(), toXml());
        }
    }

    /**
     * Gets current key pair password.
     * 
     * @return Current key pair password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Delete file associated with key pair.
     */
    public void delete() {
        // Both branches use getFileName, so the entry removed is the one save wrote for the same
        // type, container and id.
        if (useFileStore) {
            FileUtil.deleteFile(getFileName());
        } else if (memoryStore.containsKey(getFileName())) {
            memoryStore.remove(getFileName());
        }
    }
}
