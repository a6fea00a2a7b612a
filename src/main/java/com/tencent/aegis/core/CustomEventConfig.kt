package com.tencent.aegis.core

/**
 * Settings for custom event reports; part of AegisConfig.
 */
class CustomEventConfig
