/*
 * Writes a config.xml holding a DOCTYPE and a setupconfig element into a temporary folder, runs
 * wizardconfig.main on it with three flag values, and reads the file back. A file that does not
 * exist must be refused.
 */
package coldfusion.install;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardconfigTest
{
    @TempDir
    File tmp;

    private String run(String setupconfig) throws Exception
    {
        File file = new File(tmp, "config.xml");
        Files.writeString(file.toPath(), "<!DOCTYPE config PUBLIC \"-//T//DTD Config//EN\" \"http://dtd.example.invalid/c.dtd\">"
            + "<config><setupconfig>" + setupconfig + "</setupconfig></config>");
        // The arguments are the file, then the three flags. Below, "TRUE" comes out as true and
        // "yes" as false.
        wizardconfig.main(new String[] { file.getPath(), "TRUE", "yes", "true" });
        return Files.readString(file.toPath());
    }

    @Test
    void addsItsFlagsOrReplacesRunmxmigrationwizard() throws Exception
    {
        // An empty setupconfig gets all three flags appended in argument order.
        assertTrue(run("").contains("<setupconfig><runsetupwizard>true</runsetupwizard>"
            + "<runmigrationwizard>false</runmigrationwizard>"
            + "<runmxmigrationwizard>true</runmxmigrationwizard></setupconfig>"));
        // When elements already exist, runsetupwizard keeps false, runmxmigrationwizard is
        // replaced in place with true, and runmigrationwizard is appended after it.
        assertTrue(run("<runsetupwizard>false</runsetupwizard><runmxmigrationwizard>false</runmxmigrationwizard>")
            .contains("<setupconfig><runsetupwizard>false</runsetupwizard>"
            + "<runmxmigrationwizard>true</runmxmigrationwizard>"
            + "<runmigrationwizard>false</runmigrationwizard></setupconfig>"));
    }

    @Test
    void refusesAMissingFile()
    {
        String missing = new File(tmp, "missing.xml").getPath();
        assertThrows(IllegalArgumentException.class,
            () -> wizardconfig.main(new String[] { missing, "true", "true", "true" }));
    }
}
