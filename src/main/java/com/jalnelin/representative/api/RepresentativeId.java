/*
 * Immutable representative identifier: a primary id plus a sorted set of other ids treated as the
 * same, built through a nested Builder that Jackson also uses. The builder gathers ids in a
 * TreeSet. The constructor copies them into an ImmutableSortedSet with the primary id removed, so
 * equals, hashCode and compareTo all see one canonical form.
 */
package com.jalnelin.representative.api;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Sets;
import com.jalnelin.representative.util.Utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

@JsonDeserialize(builder = RepresentativeId.Builder.class)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class RepresentativeId implements Comparable<RepresentativeId> {

	private final String id;
	private final Set<String> sameAs;

	private transient String cachedString;

	protected RepresentativeId(Builder builder) {
		this.id = Preconditions.checkNotNull(builder.id);
		// id was checked first, so the contains call never sees null. For id a and sameAs {a, b},
		// the stored set is [b].
		if (builder.sameAs.contains(builder.id)) {
			this.sameAs = ImmutableSortedSet.copyOf(Comparator.naturalOrder(), Sets.difference(builder.sameAs, ImmutableSet.of(builder.id)));
		} else {
			this.sameAs = ImmutableSortedSet.copyOf(Comparator.naturalOrder(), builder.sameAs);
		}
	}

	public final String getId() {
		return id;
	}

	public final Set<String> getSameAs() {
		return sameAs;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof RepresentativeId)) {
			return false;
		}
		RepresentativeId that = (RepresentativeId) obj;
		return this.id.equals(that.id)
			&& this.sameAs.equals(that.sameAs);
	}

	@Override
	public final int hashCode() {
		return 31 * id.hashCode() + sameAs.hashCode();
	}

	@Override
	public final int compareTo(RepresentativeId other) {
		// Orders by id first, then by the sameAs sets through Utils.compare.
		int comp = id.compareTo(other.id);
		if (comp != 0) {
			return comp;
		}
		comp = Utils.compare(sameAs, other.sameAs);
		if (comp != 0) {
			return comp;
		}
		return 0;
	}

	@Override
	public String toString() {
		if (cachedString == null) {
			// Includes the identity hash, so two equal instances print differently; the text is
			// computed once and cached.
			cachedString = getClass().getSimpleName() + "@" + System.identityHashCode(this) + "<" + id + "(" + sameAs + ")>";
		}
		return cachedString;
	}

	public static Builder builder() {
		return new Builder();
	}

	@JsonPOJOBuilder
	@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
	public static class Builder {

		private String id;
		/**
		 * Natural-order TreeSet: repeated ids collapse to one, and adding a null id throws
		 * NullPointerException.
		 */
		private final Set<String> sameAs;

		public Builder() {
			this(new TreeSet<>(Comparator.naturalOrder()));
		}

		protected Builder(Set<String> sameAs) {
			this.sameAs = sameAs;
		}

		public Builder withId(String id) {
			this.id = id;
			return this;
		}

		public Builder withSameAs(Iterable<String> sameAs) {
			sameAs.forEach(this.sameAs::add);
			return this;
		}

		/**
		 * Clears the set before adding, so the result holds only the given ids; withSameAs alone
		 * keeps adding across calls.
		 */
		public Builder replaceSameAs(Iterable<String> sameAs) {
			this.sameAs.clear();
			return withSameAs(sameAs);
		}

		/**
		 * Ids that are not present are ignored.
		 */
		public Builder withoutSameAs(Collection<String> sameAs) {
			this.sameAs.removeAll(sameAs);
			return this;
		}

		public RepresentativeId build() {
			return new RepresentativeId(this);
		}
	}

}
