package com.tool.tool;

/** Another name of {@link DeviceUtils} that some callers use. */
public class ToolSource extends DeviceUtils {
}
