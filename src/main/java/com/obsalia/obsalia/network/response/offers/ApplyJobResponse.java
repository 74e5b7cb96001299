/*
 * Empty body for a job-application reply; Jackson ignores every JSON property.
 */
package com.obsalia.obsalia.network.response.offers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyJobResponse {

    public ApplyJobResponse() {
    }
}
