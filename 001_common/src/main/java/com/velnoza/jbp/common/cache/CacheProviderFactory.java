package com.velnoza.jbp.common.cache;

/**
 * Factory bean of the cache providers, held by the common services context.
 */
public class CacheProviderFactory
{
}
