package ph.org.fenvilia.trace.model;

/**
 * The signed-in establishment, as held in memory by DBSessionSetttings; nothing reads its fields.
 */
public class Establishment {
}
