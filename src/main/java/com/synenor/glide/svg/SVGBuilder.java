/*
 * Wraps the svg-android builder so callers get this package's SVG and SVGParseException instead of
 * the library's types.
 */
package com.synenor.glide.svg;

import android.content.res.Resources;

import androidx.annotation.RawRes;

/**
 * Reads an SVG with the served svg-android parser.
 */
public class SVGBuilder {

    private final com.larvalabs.svgandroid.SVGBuilder builder = new com.larvalabs.svgandroid.SVGBuilder();

    /**
     * Returns this for chaining; the wrapped builder is configured in place.
     */
    public SVGBuilder readFromResource(Resources resources, @RawRes int resId) {
        builder.readFromResource(resources, resId);
        return this;
    }

    /**
     * @throws SVGParseException if the SVG cannot be read
     */
    public SVG build() throws SVGParseException {
        com.larvalabs.svgandroid.SVG parsed;
        try {
            parsed = builder.build();
        } catch (com.larvalabs.svgandroid.SVGParseException e) {
            // The library's parse exception is rethrown wrapped, keeping it as the cause.
            throw new SVGParseException(e);
        }
        // The result is rebuilt from the parsed picture, bounds and limits.
        SVG svg = new SVG(parsed.getPicture(), parsed.getBounds());
        svg.setLimits(parsed.getLimits());
        return svg;
    }
}
