package org.springframework.http.client;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Gson converter that reads a JSON body into any type whatever content type the server names
 * (text/html, text/plain or none included). Bodies it writes are sent as application/json, UTF-8.
 */
public class ExtendedGsonHttpMessageConverter extends GsonHttpMessageConverter {

    public ExtendedGsonHttpMessageConverter() {
        super();
        // The first type is the one written; MediaType.ALL lets every response type be read.
        setSupportedMediaTypes(Arrays.asList(new MediaType("application", "json", Charset.forName("UTF-8")), MediaType.ALL));
    }
}
