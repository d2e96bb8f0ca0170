package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/** Stand-in for a Drive query's answer (see DriveStore). */
public final class MetadataBuffer implements Iterable<Metadata> {
	private final List<Metadata> items;

	MetadataBuffer(List<Metadata> items) {
		this.items = items;
	}

	@Override
	public Iterator<Metadata> iterator() {
		return items.iterator();
	}

	public void release() {
	}
}
