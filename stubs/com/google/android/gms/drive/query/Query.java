package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Drive query: all its conditions must hold. */
public final class Query {
	private final List<Filter> filters;

	private Query(List<Filter> filters) {
		this.filters = filters;
	}

	/** Whether a file's {title, MIME type} meets every condition. */
	public boolean matches(String[] meta) {
		for (Filter filter : filters)
			if (!filter.value.equals(meta[filter.field.index]))
				return false;
		return true;
	}

	public static final class Builder {
		private final List<Filter> filters = new ArrayList<>();

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		public Query build() {
			return new Query(filters);
		}
	}
}
