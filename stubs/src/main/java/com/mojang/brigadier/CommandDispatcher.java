// Stand-in for Mojang's brigadier CommandDispatcher (not Mojang's code): runs registered literal commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> command = commands.get(words[0]);
        if (command == null || command.getCommand() == null || !command.getRequirement().test(source)) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        // Any word after the literal fails here; brigadier itself walks child literal and argument
        // nodes.
        if (words.length > 1) {
            throw new CommandSyntaxException("Incorrect argument for command: " + input);
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
