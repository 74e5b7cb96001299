package com.obsalia.obsalia.network.response.picklist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Pick-list entry with id and name only; unknown JSON fields ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Skill extends PickListItem {
}
