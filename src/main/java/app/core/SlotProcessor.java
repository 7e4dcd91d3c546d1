package app.core;

/** What a segment slot's cancellation is handed (cause and context). */
public interface SlotProcessor {
}
