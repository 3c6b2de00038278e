package app.store;

/** The device-id and config lookups by instance name and field, under the name the id code uses. */
public abstract class PayloadLookup extends NetworkTask {
}
