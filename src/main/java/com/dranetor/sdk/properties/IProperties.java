package com.dranetor.sdk.properties;

import java.util.Map;

/**
 * A bag of name-value pairs.
 */
public interface IProperties extends Map<String, Object>
{
}
