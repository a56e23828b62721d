package de.bravaria.conferences
