package app.number.value;

import app.stream.filter.FilteredStream;

/**
 * Stream object that exposes its document context and its filtered stream.
 */
public abstract interface ArgumentException2 extends PdfContextHolder
{
  @Override
  abstract DocumentContext getContext();
  abstract FilteredStream getFilteredStream();
}
