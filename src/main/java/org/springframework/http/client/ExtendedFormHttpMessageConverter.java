package org.springframework.http.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Form converter for the MultiValueMap&lt;String, Object&gt; bodies the app builds from its model
 * objects. Values that are not text (numbers, booleans, enums) are sent as their string form and
 * nulls are left out. A map holding a file (Resource, File or byte[]) goes as multipart/form-data,
 * text parts in UTF-8; any other map goes as application/x-www-form-urlencoded.
 */
public class ExtendedFormHttpMessageConverter extends FormHttpMessageConverter {

    static final String DEFAULT_FILENAME = "upload";

    public ExtendedFormHttpMessageConverter() {
        super();
        List<HttpMessageConverter<?>> partConverters = new ArrayList<HttpMessageConverter<?>>();
        partConverters.add(new ByteArrayHttpMessageConverter());
        StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter(Charset.forName("UTF-8"));
        stringHttpMessageConverter.setWriteAcceptCharset(false);
        partConverters.add(stringHttpMessageConverter);
        partConverters.add(new ResourceHttpMessageConverter());
        setPartConverters(partConverters);
    }

    @Override
    public void write(MultiValueMap<String, ?> map, MediaType contentType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        for (Map.Entry<String, ? extends List<?>> entry : map.entrySet()) {
            for (Object value : entry.getValue()) {
                addPart(parts, entry.getKey(), value);
            }
        }
        super.write(parts, contentType, outputMessage);
    }

    private void addPart(MultiValueMap<String, Object> parts, String name, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Iterable) {
            for (Object element : (Iterable<?>) value) {
                addPart(parts, name, element);
            }
        } else if (value instanceof File) {
            parts.add(name, new FileSystemResource((File) value));
        } else if (value instanceof Resource || value instanceof byte[]) {
            parts.add(name, value);
        } else {
            parts.add(name, String.valueOf(value));
        }
    }

    /**
     * A file part always carries a filename, so the server can tell it from a text field.
     */
    @Override
    protected String getFilename(Object part) {
        String filename = super.getFilename(part);
        if (filename == null && (part instanceof Resource || part instanceof byte[])) {
            filename = DEFAULT_FILENAME;
        }
        return filename;
    }
}
