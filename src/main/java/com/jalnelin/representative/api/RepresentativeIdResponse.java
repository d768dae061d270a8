/*
 * Immutable JSON response reporting a Status for a representative, with the RepresentativeId when
 * one is set and any related IdChange values. The nested Builder, also used by Jackson, gathers
 * changes in a mutable collection. build requires a status and copies the changes into an
 * ImmutableList.
 */
package com.jalnelin.representative.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nullable;

@JsonDeserialize(builder = RepresentativeIdResponse.Builder.class)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class RepresentativeIdResponse {

	public static enum Status {
		NEW,
		STABLE,
		CACHED,
		CHANGED,
		NON_EXISTENT,
	}
	
	private final RepresentativeId representative;
	private final Status status;
	private final Collection<IdChange> changes;

	/**
	 * representative may stay null, but a missing status throws NullPointerException.
	 */
	private RepresentativeIdResponse(Builder builder) {
		this.representative = builder.representative;
		this.status = Preconditions.checkNotNull(builder.status);
		this.changes = ImmutableList.copyOf(builder.changes);
	}
	
	public RepresentativeId getRepresentative() {
		return representative;
	}

	public Status getStatus() {
		return status;
	}

	public Collection<IdChange> getChanges() {
		return changes;
	}

	public static Builder builder() {
		return new Builder();
	}

	@JsonPOJOBuilder
	@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
	public static class Builder {

		private RepresentativeId representative;
		private Status status;
		private Collection<IdChange> changes;

		public Builder() {
			this(new ArrayList<>());
		}

		/**
		 * Lets a subclass supply the backing collection for changes, which sets their order and
		 * duplicate handling.
		 */
		protected Builder(Collection<IdChange> changes) {
			this.changes = changes;
		}

		@Nullable
		public Builder withRepresentative(RepresentativeId representative) {
			this.representative = representative;
			return this;
		}
		
		public Builder withStatus(Status status) {
			this.status = status;
			return this;
		}

		public Builder withChange(IdChange change) {
			this.changes.add(change);
			return this;
		}

		/**
		 * A Collection is added in one addAll call; any other Iterable is added element by
		 * element.
		 */
		public Builder withChanges(Iterable<IdChange> changes) {
			if (changes instanceof Collection) {
				this.changes.addAll((Collection<IdChange>)changes);
			} else {
				changes.forEach(this.changes::add);
			}
			return this;
		}

		public Builder withoutChange(IdChange change) {
			this.changes.remove(change);
			return this;
		}

		/**
		 * removeAll on a Collection drops every equal change, while a plain Iterable removes one
		 * occurrence per element it yields.
		 */
		public Builder withoutChanges(Iterable<IdChange> changes) {
			if (changes instanceof Collection) {
				this.changes.removeAll((Collection<IdChange>)changes);
			} else {
				changes.forEach(this.changes::remove);
			}
			return this;
		}
		
		public RepresentativeIdResponse build() {
			return new RepresentativeIdResponse(this);
		}
	}

}
