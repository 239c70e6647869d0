package app.number.value;

import app.stream.filter.FilteredStream;

/**
 * Dictionary that exposes its document context and its filtered stream.
 */
public abstract interface ArgumentException2 extends PdfDictionary
{
  @Override
  abstract DocumentContext getContext();
  abstract FilteredStream getFilteredStream();
}
