// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package events;

/** The local store that session-sourced requests read from and write to. */
public interface EventBatchConfig {
}
