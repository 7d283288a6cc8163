package app.analytics.config

/**
 * App-wide configuration holder; the mine tab's "check new version" row only touches it.
 */
object AppConfig
