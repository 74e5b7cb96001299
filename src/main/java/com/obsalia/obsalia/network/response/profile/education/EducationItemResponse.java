/*
 * Carries no fields, so any JSON object maps to it because unknown keys are ignored.
 */
package com.obsalia.obsalia.network.response.profile.education;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EducationItemResponse {

}
