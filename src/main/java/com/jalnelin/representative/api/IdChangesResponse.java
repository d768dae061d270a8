/*
 * Immutable JSON response holding a list of IdChange values, built through a nested Builder that
 * Jackson also uses for deserialization. The builder collects changes in a mutable collection, and
 * build copies them into an ImmutableList.
 */
package com.jalnelin.representative.api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;

@JsonDeserialize(builder = IdChangesResponse.Builder.class)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonInclude(value = JsonInclude.Include.ALWAYS)
public class IdChangesResponse {

	private final Collection<IdChange> changes;

	private IdChangesResponse(Builder builder) {
		this.changes = ImmutableList.copyOf(builder.changes);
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

		private Collection<IdChange> changes;

		public Builder() {
			this(new ArrayList<>());
		}
		
		/**
		 * Lets a subclass choose the backing collection, which decides ordering and duplicate
		 * handling before build.
		 */
		protected Builder(Collection<IdChange> changes) {
			this.changes = changes;
		}

		public Builder withChange(IdChange change) {
			this.changes.add(change);
			return this;
		}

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
		 * A Collection argument goes through removeAll, which drops every equal element. Any other
		 * Iterable removes one occurrence per element it yields: with [a, a], removing a single a
		 * this way leaves [a].
		 */
		public Builder withoutChanges(Iterable<IdChange> changes) {
			if (changes instanceof Collection) {
				this.changes.removeAll((Collection<IdChange>)changes);
			} else {
				changes.forEach(this.changes::remove);
			}
			return this;
		}
		
		public IdChangesResponse build() {
			return new IdChangesResponse(this);
		}
	}

}
