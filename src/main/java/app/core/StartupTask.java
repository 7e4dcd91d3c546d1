package app.core;

public final class StartupTask extends Task
{

    public final int mode;

    public StartupTask(int mode)
    {
        super();
        this.mode = mode;
    }

    @Override
    public final void run() {

        switch (mode) {

            default:
                ServiceControl.setFlag(false);
                break;

            case 0:
                StorageFile file = FileFactory.create("gd://");
                file.load(null);
                break;
        }
    }
}
