/*
 * One display entry with an image, header, message and a button's text and link, read from JSON
 * with unknown keys ignored; any missing key leaves its field null.
 */
package com.obsalia.obsalia.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Config {
    @JsonProperty("image")
    public String image;

    @JsonProperty("header")
    public String header;

    @JsonProperty("message")
    public String message;

    @JsonProperty("button_text")
    public String buttonText;

    @JsonProperty("button_link")
    public String buttonLink;

}
