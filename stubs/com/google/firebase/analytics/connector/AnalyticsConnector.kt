// Stand-in for the analytics SDK's connector interface (type only).
package com.google.firebase.analytics.connector

interface AnalyticsConnector
