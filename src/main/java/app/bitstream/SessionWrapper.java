/*
 * Builds a Session through PdfFactory in one of four ways and keeps it both as the Session and, by
 * cast, as the FrameCodec handed to page sources. register creates a page source for a stream with
 * that codec, updates it when the stream equals the session's source and closes it otherwise, then
 * disposes it. dispose forwards to the session.
 */
package app.bitstream;

import app.factory.PdfFactory;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.CountingStream;
import app.collect.ObjectUtil;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;

public class SessionWrapper implements CacheProvider {

	private Session delegate;

	private FrameCodec context;

	public SessionWrapper(String namespace) {
		
		this.delegate = PdfFactory.createTextString(namespace);

		// The cast throws ClassCastException if the factory returns a Session that is not also a
		// FrameCodec.
		this.context = (FrameCodec) this.delegate;
	}

	public SessionWrapper(String uri, String type) {
		
		this.delegate = PdfFactory.createNamedEntry(uri, type);

		this.context = (FrameCodec) this.delegate;
	}

	public SessionWrapper(int uriLength) {

		this.delegate = PdfFactory.createStringWithEncoding(new ByteArrayStream(), uriLength);

		this.context = (FrameCodec) this.delegate;
	}

	public SessionWrapper(AsyncStream key) {

		this.delegate = PdfFactory.createDictionaryFromSource(key);

		this.context = (FrameCodec) this.delegate;
	}

	@Override
	public void			dispose() {
		
		getSession().dispose();
		
	}

	@Override
	public Session		getSession() {
		return delegate;
	}

	@Override
	public void register(AsyncStream key) {

		PdfDocumentHandle source = PdfFactory.createPageSource(key, context);

		try {
			// update the source when the stream is this session's own source, otherwise close it
			if (key.equals(getSession().getSource()) || ObjectUtil.isInstanceOf(key, CountingStream.class)
					&& key.equals(getSession().getSource())) {
				source.update();
			} else {
				source.close();
			}
		} finally {
			// Runs in finally so the page source is disposed even when update or close throws.
			source.dispose();
		}

		key.equals(this);
	}

	@Override
	public FrameCodec getFrameCodec() {
		return this.context;
	}

}
