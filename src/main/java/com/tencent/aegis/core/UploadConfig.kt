package com.tencent.aegis.core

/**
 * Settings for uploads; part of AegisConfig.
 */
class UploadConfig
