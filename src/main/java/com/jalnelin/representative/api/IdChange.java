/*
 * Immutable value describing one change of identifiers under a representative id: which ids it
 * lists as from and which as to, when, under which change id and, optionally, which Version.
 * Instances are made only through the nested Builder, either by calling code or by Jackson, which
 * reads snake_case JSON keys through the builder's with-methods. The constructor checks the
 * required fields and freezes both id lists, so getters, equals, hashCode and the cached toString
 * all work on values that never change after build.
 */
package com.jalnelin.representative.api;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.jalnelin.representative.util.Utils;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@JsonDeserialize(builder = IdChange.Builder.class)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class IdChange implements Comparable<IdChange> {
	private final UUID changeId; 
	private final Instant timestamp; 
	private final String repId; 
	private final List<String> from; 
	private final List<String> to;
	private final Version version;

	private transient String cachedString;

	/**
	 * Throws NullPointerException if changeId, timestamp or repId was not set. A null from or to
	 * becomes an empty list. Any other list is copied into an ImmutableList, which rejects null
	 * elements and is not affected by later changes to the builder.
	 */
	protected IdChange(Builder builder) {
		changeId = Preconditions.checkNotNull(builder.changeId);
		timestamp = Preconditions.checkNotNull(builder.timestamp);
		repId = Preconditions.checkNotNull(builder.repId);
		from = builder.from == null ? ImmutableList.of() : ImmutableList.copyOf(builder.from);
		to = builder.to == null ? ImmutableList.of() : ImmutableList.copyOf(builder.to);
		this.version = builder.version;
	}
	
	public String getRepId() {
		return repId;
	}
	
	public UUID getChangeId() {
		return changeId;
	}
	
	public final Instant getTimestamp() {
		return timestamp;
	}
	
	public final List<String> getFrom() {
		return from;
	}
	
	public final List<String> getTo() {
		return to;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return version;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		IdChange that = (IdChange) o;
		return repId.equals(that.repId)
			&& Objects.equals(changeId, that.changeId)
			&& Objects.equals(timestamp, that.timestamp)
			&& Objects.equals(from, that.from)
			&& Objects.equals(to, that.to);
	}

	@Override
	public final int hashCode() {
		// Every field used here is non-null after construction, so no null checks are needed.
		int result = changeId.hashCode();
		result = 31 * result + timestamp.hashCode();
		result = 31 * result + repId.hashCode();
		result = 31 * result + from.hashCode();
		result = 31 * result + to.hashCode();
		return result;
	}

	@Override
	public final int compareTo(IdChange other) {
		// Orders by changeId, then repId, then timestamp, then the two id lists, then version,
		// with a null version sorting before any set one. For example, two changes that share
		// changeId and repId sort with the earlier timestamp first.
		int comp = changeId.compareTo(other.changeId);
		if (comp != 0)
			return comp;
		comp = repId.compareTo(other.repId);
		if (comp != 0)
			return comp;
		comp = timestamp.compareTo(other.timestamp);
		if (comp != 0)
			return comp;
		comp = Utils.compare(from, other.from);
		if (comp != 0)
			return comp;
		comp = Utils.compare(to, other.to);
		if (comp != 0)
			return comp;
		comp = Comparator.nullsFirst(Comparator.<Version>naturalOrder()).compare(version, other.version);
		if (comp != 0)
			return comp;
		return 0;
	}

	@Override
	public String toString() {
		// Built on the first call and reused afterwards; all fields are final, so the cached text
		// cannot go stale.
		if (cachedString == null) {
			cachedString = changeId + "|" + timestamp.toString() + "|" + version + ": " + repId + " " + from + "  " + to;
		}
		return cachedString;
	}

	public static Builder builder() {
		return new Builder();
	}

	@JsonPOJOBuilder
	@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
	public static class Builder {
 
		private UUID changeId;
		private Instant timestamp;
		private String repId;
		private Iterable<String> from;
		private Iterable<String> to;
		private Version version;
		
		public Builder withChangeId(String changeId) {
			// UUID.fromString throws IllegalArgumentException for text that is not a UUID.
			return withChangeId(UUID.fromString(changeId));
		}
		
		public Builder withChangeId(UUID changeId) {
			this.changeId = changeId;
			return this;
		}
		
		public Builder withTimestamp(Instant timestamp) {
			this.timestamp = timestamp;
			return this;
		}
		
		public Builder withRepId(String repId) {
			this.repId = repId;
			return this;
		}
		
		public Builder withFrom(Iterable<String> from) {
			this.from = from;
			return this;
		}
		
		public Builder withTo(Iterable<String> to) {
			this.to = to;
			return this;
		}
		
		public Builder withVersion(Version version) {
			this.version = version;
			return this;
		}
		
		public IdChange build() {
			return new IdChange(this);
		}
	}

}
