/*
 * Ordered list of HTTP headers. Lookups find the first header whose name matches, ignoring case.
 * Cloning copies the list but shares the header objects.
 */
package com.ss.android.http.legacy.header;

import com.ss.android.http.legacy.HttpHeader;

import java.util.ArrayList;
import java.util.List;

public class HeaderGroup implements Cloneable {
  private List headers = new ArrayList(16);

  public void addHeader(HttpHeader header) {
    // Null headers are dropped, so the lookup loop never meets a null element.
    if (header == null)
      return;
    this.headers.add(header);
  }

  public HttpHeader getFirstHeader(String headerName) {
    for (int i = 0; i < this.headers.size(); i++) {
      HttpHeader header = (HttpHeader)this.headers.get(i);
      // A null headerName matches nothing, because equalsIgnoreCase(null) is false, and the lookup
      // ends with null.
      if (header.getName().equalsIgnoreCase(headerName))
        return header;
    }
    return null;
  }

  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    HeaderGroup clone = (HeaderGroup)super.clone();
    // A fresh list lets additions to the clone leave the original alone. The header objects
    // themselves are shared.
    clone.headers = new ArrayList(this.headers);
    return clone;
  }
}
