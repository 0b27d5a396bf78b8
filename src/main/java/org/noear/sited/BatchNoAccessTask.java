/*
 * Packs a site, entry and task context into a Runnable that hands all three to
 * SiteTasks.runNoAccess when run, so the call can be queued or run on another thread.
 */
package org.noear.sited;

final class BatchNoAccessTask implements Runnable {
    private final Site site;
    private final Entry entry;
    private final TaskContext context;

    private BatchNoAccessTask(Site site, Entry entry, TaskContext context) {
        this.site = site;
        this.entry = entry;
        this.context = context;
    }

    /**
     * The constructor is private, so this factory is the only way to create the task.
     */
    public static Runnable of(Site site, Entry entry, TaskContext context) {
        return new BatchNoAccessTask(site, entry, context);
    }

    @Override
    public final void run() {
        SiteTasks.runNoAccess(site, entry, context);
    }
}
